/*
 * Lists the sticker packs stored in the local database, lets the user create a new pack through an
 * inline form, and shows IronSource banner and interstitial ads. Creating a pack inserts a
 * database row and saves its id, name and author in the "STK" preferences. It then opens PackView
 * with type "a". refreshPacks switches between the list and the empty view based on the pack
 * count, and it runs again on every activity result. A fresh banner is built in each onResume and
 * destroyed in onStop.
 */
package com.valmelor.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.animated.sticker.maker.jetbinary.R;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.List;

import linear.solver.PathJoiner;

import app.listeners.DeferredAction;
import app.listeners.MainInterstitialListener;

import app.stickerpack.PackListAdapter;
import callback.ActivityHolder;
import database.StickerDbHelper;
import database.StickerPack;

public
class MainActivity extends AppCompatActivity
{


	/**
	 * Compared against the pack count and the result code; 0 is also the value of RESULT_CANCELED.
	 */
	public
		static
		 final int ZERO_VALUE=0;

	public
		StickerDbHelper databaseHelper;
	public
		PackListAdapter adapter;
	public
		LinearLayout formPanel;
	public
		RecyclerView recyclerView;
	public
		LinearLayout emptyView;
	public
		IronSourceBannerLayout bannerLayout;
	public
		Dialog dialog;
	public
		SharedPreferences prefs;
	public
		SharedPreferences.Editor prefsEditor;

	public
		String interstitialPlacement;


    /**
     * The pack list is rebuilt for every result, whatever the request code. The create form starts
     * PackView with request code 1, so only results for request 200 reach the ad branch below.
     */
    @Override
	public
		void onActivityResult(int requestCode,int resultCode,Intent data) {

		refreshPacks();
		if(requestCode==200){
			// A cancelled result leaves the ads alone; any other result code swaps the banner for
			// an interstitial.
			if(resultCode==ZERO_VALUE){

				if(data!=null){
					String msg=data.getStringExtra("validation_error");
				}

			}else{

				IronSource.destroyBanner(bannerLayout);
				IronSource.loadInterstitial();
				IronSource.setInterstitialListener(new MainInterstitialListener(this));

			}
		}

		super.onActivityResult(requestCode,resultCode,data);


	}


	@Override
	public
		void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_main);

			// Only the interstitial unit is initialised here; the banner unit is initialised in
			// onResume.
			interstitialPlacement=getResources().getString(R.string.InterstitialPlacement);
			IronSource.init(this,getResources().getString(R.string.IronSourceBanner),IronSource.AD_UNIT.INTERSTITIAL);
			databaseHelper=new StickerDbHelper(this);

			LinearLayout addPack=(LinearLayout)findViewById(R.id.addpack);
			formPanel=(LinearLayout)findViewById(R.id.lv);
			CardView card=(CardView)findViewById(R.id.card);
			final EditText packName=(EditText)findViewById(R.id.edpack);
			final EditText packAuth=(EditText)findViewById(R.id.edauthr);
			Button cancel=(Button)findViewById(R.id.cancel);
			Button createPack=(Button)findViewById(R.id.create);

			cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						formPanel.setVisibility(View.GONE);
					}
				});

			// The form starts hidden and is shown only by a tap on the add-pack view.
			formPanel.setVisibility(View.GONE);

			createPack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String name=packName.getText().toString();
						String author=packAuth.getText().toString();

						// If the name or author is empty, a toast is shown and the method returns,
						// so the form stays open with the typed text.
						if(name.length()==0){
							Toast.makeText(getApplicationContext(),"Type pack name",Toast.LENGTH_SHORT).show();
							return;
						}

						if(author.length()==0){
							Toast.makeText(getApplicationContext(),"Type author name",Toast.LENGTH_SHORT).show();
							return;
						}

						// The form is hidden and cleared only after both checks pass.
						formPanel.setVisibility(View.GONE);
						packName.setText("");
						packAuth.setText("");


						StickerDbHelper db=databaseHelper;
						// The stored author is built by PathJoiner from the typed author, the " *
						// " separator and the custom_name string resource.
						String finalAuthValue= PathJoiner.join(author, " * ").append(getString(R.string.custom_name)).toString();
						SQLiteDatabase database=db.getWritableDatabase();
						ContentValues v=new ContentValues();
						v.put("packname",name);
						v.put("packauth",finalAuthValue);

						// insert returns the new row id, or -1 if the insert failed. That value is
						// what is saved as "id", so a row id of 7 is stored as "7".
						long rowId=database.insert("stikerpack",null,v);
						database.close();


						SQLiteDatabase database1=databaseHelper.getReadableDatabase();
						String query="SELECT last_insert_rowid() FROM stikerpack";
						Cursor cur=database1.rawQuery(query,null);
						int count=cur.getCount();
						cur.close();
						String id;

						id=(String.valueOf(rowId));

						 // clear() removes all earlier keys, so the preferences hold only this
						 // pack's id, name and author. commit writes synchronously, so the values
						 // are saved before PackView is started.
						 prefs=getSharedPreferences("STK",MODE_PRIVATE);
						 prefsEditor=prefs.edit();
						 prefsEditor.clear();
						 prefsEditor.putString("id",id);
						 prefsEditor.putString("pack",name);

						 String authValue=PathJoiner.join(author, " * ").append(getString(R.string.custom_name)).toString();
						 prefsEditor.putString("auth",authValue);

						 prefsEditor.commit();


						 Intent in=new Intent(getApplicationContext(),PackView.class);
						 in.putExtra("type","a");
						 startActivityForResult(in,1);

					}
				});

			addPack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						formPanel.setVisibility(LinearLayout.VISIBLE);
					}
				});
			// A tap on the panel hides it. The card's empty listener makes the card clickable, so
			// taps on the card are handled there and leave the panel open.
			formPanel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view) {
						formPanel.setVisibility(View.GONE);
					}
				});

			card.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {

					}
				});


			recyclerView=(RecyclerView)findViewById(R.id.recy);
			emptyView=(LinearLayout)findViewById(R.id.empty);

			// The layout manager is set before refreshPacks attaches an adapter.
			recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
			refreshPacks();
		}

	/**
	 * Each call builds a new adapter from a fresh database read. The callback is set on the
	 * adapter after the adapter is attached.
	 */
	public
		final void refreshPacks()
		{
			if(databaseHelper.countPacks()>ZERO_VALUE){
				List<StickerPack> stickerPackList=databaseHelper.getPacks();
				adapter=new PackListAdapter(stickerPackList,this);
				recyclerView.setAdapter(adapter);
				recyclerView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				adapter.activityHolder=new PackCallback(this);}

			else{
				// When the count is zero or less, the empty view replaces the list and the
				// previous adapter stays attached but hidden.
				emptyView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
		}



	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	}

	/**
	 * Hands this screen to the pack list, whose delete listener reads it back.
	 */
	public
		static class PackCallback implements ActivityHolder
		{
			public
				final MainActivity activity;

			public PackCallback(MainActivity activity) {
				this.activity=activity;
			}
		}

	@Override
    public void onBackPressed(){
		// Back first closes an open form; only when the form is hidden does it finish this
		// activity and those below it with the same affinity.
		if(formPanel.getVisibility()==View.VISIBLE){
			formPanel.setVisibility(View.GONE);
		}else{
			finishAffinity();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Each resume initialises the banner unit and creates a new SMART banner layout.
        IronSource.init(this,getResources().getString(R.string.IronSourceBanner),IronSource.AD_UNIT.BANNER);
		LinearLayout ironSourceBanner=(LinearLayout)findViewById(R.id.banner_container2);
        bannerLayout=IronSource.createBanner(this,ISBannerSize.SMART);

		FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);

		// Old views are removed first, so the container holds only the banner created in this
		// resume.
		ironSourceBanner.removeAllViews();
		ironSourceBanner.addView(bannerLayout,0,frame);

		bannerLayout.setBannerListener(new BannerListener() {
				@Override
				public void onBannerAdLoaded() {
					bannerLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onBannerAdLoadFailed(IronSourceError error) {
					LinearLayout v=ironSourceBanner;

					// On a failed load, the container is passed to DeferredAction, which
					// runOnUiThread runs on the UI thread.
					MainActivity.this.runOnUiThread(new DeferredAction(v));	}

				@Override
				public void onBannerAdClicked() {

				}

				@Override
				public void onBannerAdScreenPresented() {

				}

				@Override
				public void onBannerAdScreenDismissed() {

				}

				@Override
				public void onBannerAdLeftApplication() {

				}
			});

        // Loading starts only after the listener is attached, so the loaded and failed callbacks
        // are received.
        IronSource.loadBanner(bannerLayout);
    }

    @Override
    public void onStop() {
        super.onStop();
		// Pairs with the creation in onResume, so each banner lives for one visible period of the
		// screen.
		IronSource.destroyBanner(bannerLayout);
    }



}
