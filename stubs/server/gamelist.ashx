{"gameinfoarr":[{"gameid":"122","gamename":"掼蛋","packagename":"com.valsaren.guandan"},{"gameid":"130","gamename":"游戏大厅","packagename":"jalvatra.gamehall"},{"gameid":"119","gamename":"血战到底","packagename":"com.valsaren.xzdd"}],
"appimg":[{"gameid":"119","imgurl":"http://api.example/img/119.png"}]}
