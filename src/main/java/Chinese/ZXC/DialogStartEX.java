/*
 * Shows a non-cancelable promotion dialog for one app, with a title read from a txt file and an
 * icon scaled from external storage. If the requested app is already in applist.dat, it picks
 * another app from the app4..app8 pool. Tapping the panel, the ad image or the icon starts one of
 * two download services, chosen by the parity of a counter kept in downfile.dat, then increments
 * and saves that counter. Continue only dismisses the dialog, while exit also finishes the
 * Activity passed as context. The one instance from getInstance holds context1, file_name and
 * app_name, so each show call overwrites them.
 */
package Chinese.ZXC;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Random;

import org.apache.http.util.EncodingUtils;

public class DialogStartEX {
	
    /**
     * Created lazily on the first getInstance call and reused afterwards, so every field below
     * carries over between show calls.
     */
    private static DialogStartEX dialogAD;
    /**
     * Context from the latest show call; mRunnable, the exit button and onKeyDown cast it to
     * Activity, so show must be given an Activity.
     */
    Context context1;
    String  app_size;    
    TextView game_name;
	
	int button_num=0;
	Handler handler = new Handler(); 

	Runnable mRunnable = new Runnable()
	{
	@Override
	public void run()
	{
	((Activity) context1).finish();	
	}
	};

	public static DialogStartEX getInstance() {
		if (dialogAD == null)
			dialogAD = new DialogStartEX();
		return dialogAD;
	}

	 
    String file_name;
	/**
	 * Click counter loaded from downfile.dat; even values start UpdateService_Second, odd values
	 * UpdateService_Start.
	 */
	int downfile;
	
	
	
	public void show(final Context context, String txt, String appname) {

		try {
			// On a first run readFile returns an empty string, so parseInt throws and the catch
			// writes 1. For this call downfile keeps its prior value, which is 0 on a fresh
			// instance.
			downfile = Integer.parseInt(readFile("downfile.dat",context));			
			
		} catch (Exception e) {		
			writeFile("downfile.dat", "1", context);			
		}

		// readFile returns an empty string rather than throwing when applist.dat is missing, so
		// the check below still runs. A non-empty appname is then never found, and no swap
		// happens.
		String applist = "no";		
		try{
		applist= readFile("applist.dat",context);		
		}catch (Exception e){
		}         		
		
	        if(!applist.equals("no")){	
         	// Plain substring match, so an applist of "app12" also counts "app1" as listed.
         	boolean listed = applist.indexOf(appname)!=-1;         	
         	// When app4..app8 are all listed too, there is nothing to swap to and appname stays.
         	boolean free = false;
         	for (int i = 4; i <= 8; i++) free |= applist.indexOf("app"+i)==-1;
         	if(listed && free){         		
         	    // pick a random app4..app8 that is not already listed
         		int random1 = new Random().nextInt(5);              	                     
               	    // nextInt(5) gives 0..4, so random1 falls in 4..8.
               	    random1 = random1 + 4;
               	   
         		// free says that at least one of app4..app8 is absent from applist, so the loop ends.
         		while(applist.indexOf("app"+random1)!=-1){
         			random1 = new Random().nextInt(5);              	                     
                	random1 = random1 + 4;
         		}
         		
         		// txt becomes the bare number, such as "6", so the title is read from the file
         		// txt6 below.
         		txt = ""+random1;
         		appname = "app"+random1;         		
	   	    }
		}

		// The exit handlers and onKeyDown use context1, and the download intents use file_name.
		context1 = context;
		file_name = appname;
		final LayoutInflater inflater = LayoutInflater.from(context);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_hpad, null);


		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false); 
		dialog.show();

		// The content view is set after show, so the inflated layout replaces what AlertDialog put
		// in its window.
		dialog.getWindow().setContentView(layout);


		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		dialog.getWindow().setAttributes(lp);
		
		
		game_name = layout.findViewById(R.id.game_name);

	try {
		// The file holds name-size, so "Chess-12M" shows Chess. A missing file gives an empty
		// string, which splits to an empty title.
		String app_name_size = readFile("txt"+txt,context);
		app_name = app_name_size.split("-")[0];
		game_name.setText(app_name);
		} catch (Exception e) {
		}
		
		
		
		ImageView imgapp = layout.findViewById(R.id.app_icon);

		// The icon file is named after appname inside the ZXC_Chinese folder of external storage.
		String path = Environment.getExternalStorageDirectory()+"/ZXC_Chinese/"+appname;
	    try {
			// If the icon file is absent, appFileStream keeps the closed stream of an earlier call
			// (or null), nothing is decoded and the dialog shows no icon.
			appFileStream = new FileInputStream(path);
		} catch (FileNotFoundException e) {
		}

        BitmapFactory.Options options = new BitmapFactory.Options();
        BufferedInputStream bis = new BufferedInputStream(appFileStream);
        Bitmap bm = BitmapFactory.decodeStream(bis, null, options);  
        try {
			bis.close();
		} catch (Exception e) {
		}

        DisplayMetrics dm = context.getResources().getDisplayMetrics();	
        
        Matrix matrix = new Matrix();	    
	    
	    // Scales against a 720x1280 reference screen. On 1080x1920 both factors are 1.5, so a
	    // 100x100 icon becomes 150x150.
	    matrix.postScale((float)dm.widthPixels/720, (float)dm.heightPixels/1280);
	    
	    // decodeStream returns null when nothing can be decoded, and the ImageView is then left as
	    // inflated.
	    if (bm != null) {
	    bm  = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),              
	            bm.getHeight(), matrix, true);
		
		
        imgapp.setImageBitmap(bm) ;
	    }

		LinearLayout dialog_layout = layout
				.findViewById(R.id.dialog_layout);
		// The panel, the ad image and the icon each have a download handler with the same body, so
		// a change to one should be copied to the other two.
		dialog_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With downfile at 1, a tap starts UpdateService_Start and saves 2. The next
				// dialog's tap then starts UpdateService_Second.
				if (downfile%2 == 0) {				
					Intent updateIntent = new Intent(context,
							UpdateService_Second.class);
					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// titleId carries a string resource id, app_name the title read above, and
					// app_file the chosen appname.
					updateIntent.putExtra("titleId", R.string.app_name);
					updateIntent.putExtra("app_name", app_name);
					updateIntent.putExtra("app_file", file_name);
					context.startService(updateIntent);
					
				} else {
					Intent updateIntent = new Intent(context,
							UpdateService_Start.class);
					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					updateIntent.putExtra("titleId", R.string.app_name);
					updateIntent.putExtra("app_name", app_name);
					updateIntent.putExtra("app_file", file_name);
					context.startService(updateIntent);
				}
				dialog.dismiss();
				// The counter is saved right after the service starts, so the next show call reads
				// the flipped parity.
				downfile = downfile + 1;
				writeFile("downfile.dat", "" + downfile, context);
				Toast.makeText(context, "正在下载,请稍后...",

				Toast.LENGTH_LONG).show();

			}

		});

		ImageView app_close1 = layout.findViewById(R.id.app_close1);
		app_close1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		
		
		
		// Continue only closes the dialog and leaves the Activity running.
		start_jixu = layout.findViewById(R.id.start_jixu);
		start_jixu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				  dialog.dismiss();
			}

		});
		
		start_tuichu = layout.findViewById(R.id.start_tuichu);
		start_tuichu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Dismisses first, then finishes the Activity stored in context1.
				 dialog.dismiss();				
				 ((Activity) context1).finish();
			}

		});
		
		
		
		ImageView startadimg = layout.findViewById(R.id.startadimg);

		

		startadimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (downfile%2 == 0) {

					Intent updateIntent = new Intent(context,
							UpdateService_Second.class);
					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					updateIntent.putExtra("titleId", R.string.app_name);
					updateIntent.putExtra("app_name", app_name);
					updateIntent.putExtra("app_file", file_name);
					context.startService(updateIntent);
				} else {
					Intent updateIntent = new Intent(context,
							UpdateService_Start.class);
					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					updateIntent.putExtra("titleId", R.string.app_name);
					updateIntent.putExtra("app_name", app_name);
					updateIntent.putExtra("app_file", file_name);
					context.startService(updateIntent);
				}
				dialog.dismiss();
				downfile += 1;
				writeFile("downfile.dat", "" + downfile, context);
				Toast.makeText(context, "正在下载,请稍后...",
						Toast.LENGTH_LONG).show();

			}

		});
		
		
		

		

		ImageView app_icon = layout.findViewById(R.id.app_icon);
		app_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (downfile%2 == 0) {

					Intent updateIntent = new Intent(context,
							UpdateService_Second.class);
					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					updateIntent.putExtra("titleId", R.string.app_name);
					updateIntent.putExtra("app_name", app_name);
					updateIntent.putExtra("app_file", file_name);
					context.startService(updateIntent);
				} else {
					Intent updateIntent = new Intent(context,
							UpdateService_Start.class);
					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					updateIntent.putExtra("titleId", R.string.app_name);
					updateIntent.putExtra("app_name", app_name);
					updateIntent.putExtra("app_file", file_name);
					context.startService(updateIntent);
				}
				dialog.dismiss();
				downfile += 1;
				writeFile("downfile.dat", "" + downfile, context);
				Toast.makeText(context, "正在下载,请稍后...",
						Toast.LENGTH_LONG).show();

			}

		});
		
		
	}
	
	/**
	 * Replaces the whole private file with the string's bytes in the platform default charset.
	 * Errors are only printed, so a failed write leaves the old content in place.
	 */
	public void writeFile(String fileName, String writestr, Context context) {
		
		try {
			
			FileOutputStream fout = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			
			byte[] bytes = writestr.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Button start_jixu;
	Button start_tuichu;
	String app_name;
	String app_name_file;
	FileInputStream appFileStream;
	 
	/**
	 * Reads the private file into a buffer sized by available() and decodes it as UTF-8. Any
	 * failure, including a missing file, returns an empty string instead of throwing, so callers
	 * that parse the result must handle that.
	 */
	public String readFile(String fileName, Context context) {
		
		String res = "";
		
		try {
			
			FileInputStream fin = context.openFileInput(fileName);
			
			int length = fin.available();
			
			byte[] buffer = new byte[length];
			fin.read(buffer);
			
			res = EncodingUtils.getString(buffer, "UTF-8");
			
			fin.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
		
	}
	
	

	/**
	 * Runs only when a caller passes key events to it. Back finishes the Activity in context1, and
	 * the method returns true for every key, marking each as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		
		 	
        if(keyCode == KeyEvent.KEYCODE_BACK) {
		 
         ((Activity) context1).finish();	
		 				
		}		
		
		return true;		
	}
	
}
