/*
 * Stand-in for the ad network's banner view (see AdNetwork): a plain placeholder that shows the
 * word "Ad" and its ad unit.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView
{
	public BannerView(Context context, String adUnit)
	{
		super(context);
		setText("Ad: " + adUnit);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFFFFE082);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
