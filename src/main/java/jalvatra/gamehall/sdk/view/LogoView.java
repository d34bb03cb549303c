/*
 * Centered vertical layout holding one horizontal progress bar, scaled 0 to 100 to match the
 * percent values sent while loading.
 */
package jalvatra.gamehall.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** 大厅启动画面: 加载进度 */
public class LogoView extends LinearLayout {
	public ProgressBar progressBar;

	public LogoView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The third argument picks the horizontal style; without it, the bar would be the spinning
		// indeterminate circle.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
