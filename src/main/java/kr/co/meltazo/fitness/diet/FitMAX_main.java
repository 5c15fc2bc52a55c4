package kr.co.meltazo.fitness.diet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import kr.co.meltazo.fitness.diet.fragment.mainstart_frag;
import kr.co.meltazo.fitness.diet.fragment.menu1_frag_mrmax;
import kr.co.meltazo.fitness.diet.fragment.menu3_frag_mytraining;
import kr.co.meltazo.fitness.diet.fragment.menu4_frag_traininglist;
import kr.co.meltazo.fitness.diet.fragment.menu5_frag_photo;
import kr.co.meltazo.fitness.diet.fragment.menu6_frag_alram;
import kr.co.meltazo.fitness.diet.fragment.menu8_frag_bill;

/**
 * The app's start: home and the menu's fragments go into content_frame. It also keeps the "bill"
 * flag in step with the store's answer for the upgrade.
 */
public class FitMAX_main extends FragmentActivity {
	public static FitMAX_main fm;
	private static final String PRO_UPGRADE = "pro_upgrade_fitmax";
	private static final int[] MENU_IDS = { R.id.menu_home, R.id.menu_mrmax, R.id.menu_program,
			R.id.menu_training, R.id.menu_photo, R.id.menu_alram, R.id.menu_bill };
	private static final Class<?>[] MENU_FRAGMENTS = { mainstart_frag.class, menu1_frag_mrmax.class,
			menu3_frag_mytraining.class, menu4_frag_traininglist.class, menu5_frag_photo.class,
			menu6_frag_alram.class, menu8_frag_bill.class };
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = this;
		setContentView(R.layout.fitmax_main);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "vod").mkdirs();
		new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "img").mkdirs();

		pref = getSharedPreferences("app_data", MODE_PRIVATE);
		pref.edit().putBoolean("bill", InAppBilling.isOwned(PRO_UPGRADE)).commit();

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mainstart_frag.newInstance()).commit();
		}
		for (int i = 0; i < MENU_IDS.length; i++) {
			final Class<?> fragmentClass = MENU_FRAGMENTS[i];
			findViewById(MENU_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = Fragment.instantiate(FitMAX_main.this, fragmentClass.getName());
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
							.addToBackStack(null).commit();
				}
			});
		}
	}

	/** Buys sku through the store; a bought upgrade sets "bill", which unlocks every item. */
	public void InAppBuyItem_U(String sku) {
		if (InAppBilling.buy(this, sku) && PRO_UPGRADE.equals(sku)) {
			pref.edit().putBoolean("bill", true).commit();
		} else {
			Toast.makeText(this, getString(R.string.bill_none), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests a fragment started itself carry its index in the upper bits and are delivered by
		// super; the camera is started through this activity, so its result is handed on here.
		if ((requestCode >> 16) == 0) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
