/*
 * Shows four welcome images and an enter button, all loaded through the shared BitmapCache, on the
 * first launch only; later launches go straight to StartActivity. The first-launch flag sp_isfirst
 * is kept in the base class's preferences. It is read in process, and set to false when the enter
 * button is tapped. The tap first cleans local data, then sets the flag, starts MainActivity and
 * drops the cached bitmaps.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.switchlayout.BitmapCache;
import com.torravo.cg.jutubao.util.util_common.DataCleanManager;

public class WelcomeActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private ViewPager mViewPager;
	private ImageView btn;
	private ImageView guide1, guide2, guide3, guide4;
	BitmapCache bitmapCache = BitmapCache.getInstance();

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initView() {
		guide1 = (ImageView) findViewById(R.id.guide1);
		guide2 = (ImageView) findViewById(R.id.guide2);
		guide3 = (ImageView) findViewById(R.id.guide3);
		guide4 = (ImageView) findViewById(R.id.guide4);
		btn = (ImageView) findViewById(R.id.activity_welcome_with_btn_enter);

	}

	@Override
	protected void setAllClick() {
	}

	@Override
	protected void process() {
		// A missing key counts as a first launch, so a fresh install sees the guide.
		boolean isFirst = sp.getBoolean("sp_isfirst", true);
		if (!isFirst) {
			startActivity(new Intent(WelcomeActivity.this, StartActivity.class));
			finish();
		}
		guide1.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_welcome01,
				this));
		guide2.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_welcome02,
				this));
		guide3.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_welcome03,
				this));
		guide4.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_welcome04,
				this));
		btn.setImageBitmap(bitmapCache.getBitmap(R.drawable.pic_welcome04_btn,
				this));

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataCleanManager
						.cleanSharedPreference(getApplicationContext());
				DataCleanManager.cleanInternalCache(getApplicationContext());
				DataCleanManager.cleanExternalCache(getApplicationContext());
				DataCleanManager.cleanFiles(getApplicationContext());

				// Written after the cleanup calls, so clearing shared preferences there cannot
				// wipe the flag just set.
				editor.putBoolean("sp_isfirst", false);
				editor.commit();
				startActivity(new Intent(WelcomeActivity.this,
						MainActivity.class));
				// The cache is cleared only after MainActivity has been started; this screen's
				// images are not needed once it finishes.
				bitmapCache.clearCache();
				WelcomeActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

}
