/*
 * Lets the user tune reading preferences against a live preview: onResume fills a TextView with
 * the first row of the fixed book "gen", chapter 1. It also wires three seek bars, a language
 * spinner and a keep-awake toggle; their listeners write into Globalvar, directly or through
 * UserSetting, and restyle the preview at once. Save from the options menu releases the wake lock
 * if keep-awake was switched off, separates equal font and background colour indexes, hands the
 * settings to UserSetting.setToDB and closes the screen. Cancel and Home only close it, with the
 * same slide animation.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import hk.itchurch.scenbible.R;

public class LocalSetting extends Activity {
	private String TAG="LocalSetting";
	private Context mContext=this;
	/**
	 * Together with chapter, fixes the passage loadFistContent previews; neither is reassigned, so
	 * the preview is always the first row of that chapter.
	 */
	private String short_name="gen";
	private Integer chapter=1;
	private boolean value;
	public LocalSetting() {
		super();
	}
	/**
	 * Shows the Up arrow only when CompatibilityManager.isHoneycomb() is true; the resulting
	 * android.R.id.home press is handled in onOptionsItemSelected.
	 */
	public void actionbarsetup(){
		if(CompatibilityManager.isHoneycomb()==true){
			ActionBar actionBar=getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_setting);
		// Settings are loaded before onResume reads Globalvar to build the controls; value then
		// records the keep-awake flag as it stood at creation.
		UserSetting.loadsetting(mContext);
		value=Globalvar.has_awake;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A DKGRAY or BLACK background gets the menu_settings1 variant; any other colour gets
		// menu_settings.
		if(Globalvar.bgColor==Color.DKGRAY||Globalvar.bgColor==Color.BLACK)
			getMenuInflater().inflate(R.menu.menu_settings1, menu);
		else
			getMenuInflater().inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preview depends on Globalvar.eng_chinese, so it is rebuilt on every resume.
		String text=loadFistContent("");
		final TextView textView1=(TextView)findViewById(R.id.textView1);
		textView1.setText(text);
		SeekBar barfont=(SeekBar)findViewById(R.id.seekBar_size);
		// Sizes run from 0 to 50, and progress is passed straight to setTextSize, which takes sp.
		// The stored size is set before the listener is attached, so this initial setProgress does
		// not write the size back.
		barfont.setMax(50);
		barfont.setProgress(Globalvar.fontSize);
		barfont.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
		 
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				textView1.setTextSize(progress);
				UserSetting.setFontSize(progress);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				 
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
				 
			}});

		SeekBar fontColorBar=(SeekBar)findViewById(R.id.seekBar_fontColor);
		// Both colour bars span every index of UserSetting.colorSet; for example, a ten-entry set
		// gives progress 0 to 9.
		int max=UserSetting.colorSet.length-1;
		fontColorBar.setMax(max);
		fontColorBar.setProgress(Globalvar.font_color_index);
		
		fontColorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			 
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The preview reads Globalvar.fontColor only after setFontColorByIndex has run for
				// the new index.
				UserSetting.setFontColorByIndex(progress);
				textView1.setTextColor(Globalvar.fontColor);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				 
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
				 
			}});

		SeekBar bgColorBar=(SeekBar)findViewById(R.id.seekBar_bgColor);
		bgColorBar.setMax(UserSetting.colorSet.length-1);
		bgColorBar.setProgress(Globalvar.bg_color_index);
		bgColorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
		 
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.d(TAG,"bgColorBar "+progress);
				UserSetting.setBgColorByIndex(progress);
				textView1.setBackgroundColor(Globalvar.bgColor);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				 
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
				 
			}});

		Spinner spinner2=(Spinner)findViewById(R.id.toggle_eng);

		// Entries come from R.array.array_lan, and their positions are used directly as the
		// eng_chinese mode that loadFistContent formats by.
		ArrayAdapter<CharSequence> arrayAdapter=ArrayAdapter.createFromResource(mContext, R.array.array_lan,android.R.layout.simple_spinner_item );
		arrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

		spinner2.setAdapter(arrayAdapter);
		spinner2.setSelection(Globalvar.eng_chinese);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> adapterView,View view, int index,long position) {
				// Only indexes 0 to 2 change the mode; the preview is then rebuilt in that mode.
				switch(index){
				case 0:Globalvar.eng_chinese=0;break;
				case 1:Globalvar.eng_chinese=1;break;
				case 2:Globalvar.eng_chinese=2;break;
				}
				String text3=loadFistContent("");	
				textView1.setText(text3);

			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});
		
		ToggleButton toggle3=(ToggleButton)findViewById(R.id.toggle_awake);
		toggle3.setChecked(Globalvar.has_awake);
		toggle3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Only the flag changes here; the wake lock itself is released on Save, when the
				// flag ends up false.
				if(arg1==true){
					Globalvar.has_awake=true;
				}else{
					Globalvar.has_awake=false;
				}
			}});
		// The stored style is applied after the listeners are set, so the preview matches
		// Globalvar even if no bar is moved.
		textView1.setTextSize(Globalvar.fontSize);
		textView1.setTextColor(Globalvar.fontColor);
		textView1.setBackgroundColor(Globalvar.bgColor);
		// The action bar takes the current background colour on every API level.
		if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.LOLLIPOP){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		}else{
			getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));	
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuSave:
			// Turning keep-awake off takes effect only on Save: if the static wake lock is still
			// held, keep_off is called and Globalvar.release is cleared. Nothing happens when no
			// Screen is registered in Globalvar.screen.
			if(Globalvar.screen!=null){
				if(Globalvar.has_awake==false){
					if(Screen.mWakeLock.isHeld()==true){
						Globalvar.screen.keep_off();
						Globalvar.release=false;
					}
				}
			}
			// Font colour must differ from background colour
			if(Globalvar.font_color_index==Globalvar.bg_color_index){
				// Equal indexes are split by moving the font index: the last index steps down, and
				// any other value goes up by one. For example, both at 4 leaves font 5 and
				// background 4.
				if(Globalvar.font_color_index==0){
					Globalvar.font_color_index++;
				}else{
					if(Globalvar.font_color_index==UserSetting.colorSet.length-1){
						Globalvar.font_color_index--;
					}else{
						Globalvar.font_color_index++;
					}
				}
				
			}
			// Only Save calls setToDB. Cancel and Home close without it, though Globalvar still
			// holds what the listeners wrote, such as eng_chinese and has_awake.
			UserSetting.setToDB(mContext);
			finish();
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.menuCancel:
			finish();
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		// Home returns true at once; Save and Cancel break and also pass the item to the
		// superclass.
		case android.R.id.home:
			finish();
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onOptionsItemSelected(item); 
	}
	/**
	 * Opens a read connection, takes only the first row from getBookContent for short_name and
	 * chapter, and formats it by Globalvar.eng_chinese. Mode 0 gives two lines, ZSECTION plus
	 * ZCONTENT and then ZSECTION plus ZCONTENT_ENG; 1 gives only ZCONTENT; 2 gives only
	 * ZCONTENT_ENG. Any other mode, or an empty result, yields an empty string.
	 */
	private  String loadFistContent(String searchstr){
		DataAdapter mDbHelper=new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("read");
		String text="";
		Cursor record=mDbHelper.getBookContent(short_name, chapter);
		if (record.moveToNext()) {
			if(Globalvar.eng_chinese==0){
				text+=GlobalFunction.GetColumnValue(record, "ZSECTION")+" "+GlobalFunction.GetColumnValue(record, "ZCONTENT")+"\n";
				text+=GlobalFunction.GetColumnValue(record, "ZSECTION")+" "+GlobalFunction.GetColumnValue(record, "ZCONTENT_ENG");
			}else{
				if(Globalvar.eng_chinese==1){
					text+=GlobalFunction.GetColumnValue(record, "ZSECTION")+" "+GlobalFunction.GetColumnValue(record, "ZCONTENT");
				}else{
					if(Globalvar.eng_chinese==2){
						text+=GlobalFunction.GetColumnValue(record, "ZSECTION")+" "+GlobalFunction.GetColumnValue(record, "ZCONTENT_ENG");
					}
				}
			}

		}
		record.close();
		mDbHelper.close();
		return text;
	}
	
}
