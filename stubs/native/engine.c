/* Stand-in for the cocos2d-x engine's native libraries (cocos2d, cocosdenshion,
 * game_logic, game): an empty library built under each name so that guandan's
 * System.loadLibrary calls load on the host. */
