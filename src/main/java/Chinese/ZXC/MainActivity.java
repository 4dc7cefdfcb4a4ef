/*
 * Shows the DialogStartEX start dialog over an activity with no view of its own, and passes every
 * key press to that dialog's handler.
 */
package Chinese.ZXC;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogStartEX.getInstance().show(this, "1", "app1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return DialogStartEX.getInstance().onKeyDown(keyCode, event);
	}
}
