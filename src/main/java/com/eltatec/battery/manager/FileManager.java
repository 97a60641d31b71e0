/*
 * Browses the file system, starting at /sdcard/, in a list that shows folders first and then
 * files, each group sorted by name. fill() rebuilds the adapter for a directory, and the click
 * listener reads that same adapter and currentDir. Clicking a folder or ".." refills the list.
 * Clicking a file opens a viewer through ACTION_VIEW, with a MIME type taken from a whitelist of
 * extensions. An extension off that whitelist yields the marker "android", which shows a toast
 * instead.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileManager extends Activity {

	private File currentDir;
	private FileManagerArrayAdapter adapter;
	private ListView fileManagerListView;
	private Button backButton;
	private TextView backButtonText;

	/**
	 * Whitelist of extensions, compared ignoring case, for which a MIME type lookup is attempted.
	 */
	String[] supportedExtensions = {"avi","gif","htm","html","jpeg","jpg", "png", "ppt","txt","wav","xls", "mp2","mp3", "mp4",
			"mpa","mpe","mpeg","mpg","mpp","mpv2","pdf","doc"};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.task_manager_back);
		backButtonText = (TextView) findViewById(R.id.back_button_text);
		backButtonText.setText(" File Manager");


		fileManagerListView = (ListView)findViewById(R.id.task_item_list_view);
		Log.v("position", String.valueOf(1));

		fileManagerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is replaced on every fill, so position always refers to the listing
				// on screen.
				FileItem o = adapter.getItem(position);
				// These strings are the subtitles fill() gives folders and the ".." row.
				if(o.getData().equalsIgnoreCase("folder")||o.getData().equalsIgnoreCase("parent directory")){
					currentDir = new File(o.getPath());
					fill(currentDir);
				}
				else
				{
					onFileClick(o);
				}
			}
		});

		currentDir = new File("/sdcard/");
		fill(currentDir);
		backButton = (Button) findViewById(R.id.back_to_utilities_from_task_manager);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	
	private void fill(File f)
	{
		// listFiles returns null for an unreadable path. The loop then throws, the catch swallows
		// it, and an empty listing is shown.
		File[]dirs = f.listFiles();
		 this.setTitle("Current Dir: "+f.getName());
		List<FileItem> dir = new ArrayList<FileItem>();
		List<FileItem> files = new ArrayList<FileItem>();
		try{
			for(File ff: dirs)
			{	
				if(ff.isDirectory()){
					dir.add(new FileItem(ff.getName(),"Folder",ff.getAbsolutePath(),R.drawable.folder));
				}
				else
				{
					String mime = getMIMEtypeFromProvider(ff); 
					int res = getResource(mime); 
					
					// The subtitle shows the raw length in bytes.
					files.add(new FileItem(ff.getName(),"File Size: "+ff.length(),ff.getAbsolutePath(),res));
				}
			}
		}catch(Exception e)
		{   
			 
		}
		
		Collections.sort(dir);
		Collections.sort(files);
		dir.addAll(files);
		// Any directory named sdcard, at any depth, is treated as the top and gets no ".." row.
		if(!f.getName().equalsIgnoreCase("sdcard"))
			dir.add(0,new FileItem("..","Parent Directory",f.getParent(),R.drawable.folder));
		adapter = new FileManagerArrayAdapter(FileManager.this,R.layout.file_item_row,dir);
		fileManagerListView.setAdapter(adapter);
	}
	
    private void onFileClick(FileItem o)
    {
    	
    	Intent intent = new Intent();
    	intent.setAction(android.content.Intent.ACTION_VIEW);
    	File file = new File(o.getPath()); 
    	String type = getMIMEtypeFromProvider(file); 
    	
    	// The marker "android" means the file type is not offered to a viewer.
    	if(!type.equals("android"))
        {
    		intent.setDataAndType(Uri.fromFile(file), type); 
            startActivity(intent);
        }else{
        	
        	Toast.makeText(this, "File Clicked Cannot be opened : "+o.getName(),Toast.LENGTH_SHORT).show();
        }
        
    }  
	
	// "android" marks an extension outside the supported list
	private String getMIMEtypeFromProvider(File file){
		
		Uri selectedUri = Uri.fromFile(file);
		
    	
		
		// For "Song.MP3", the extension matches "mp3" while ignoring case and is looked up in
		// lowercase, giving an audio type.
		String fileExtension = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
		Log.v("file", fileExtension);
		String mimeType = null;
		try {
	
			 mimeType="android";
			 
			 	boolean supported=false;
			 	for(int o=0;o<supportedExtensions.length;o++)
				 {
				if(supportedExtensions[o].equalsIgnoreCase(fileExtension))
					supported=true;
				 }
			 	if(supported) 
				 mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.US));
			 	if(mimeType==null)
				 mimeType="android";
				
			 	
			 	
			return mimeType;
		} catch (Exception e) {
			return mimeType;
		}
	}
	
	/**
	 * Maps a MIME type to an icon by its prefix or suffix. For example, "audio/mpeg" gets the
	 * audio icon, "application/pdf" the pdf icon and "text/plain" the text icon.
	 */
	private int getResource(String mime){
		
		int resource = R.drawable.unknown; 
		
		// The length check keeps the fixed-width substrings below in range.
		if(mime.length()>6)
		{
		if(mime.substring(0, 5).equalsIgnoreCase("video"))
			resource = R.drawable.video;  
		else if(mime.substring(0, 5).equalsIgnoreCase("audio")) 
			resource =  R.drawable.audio;
		else if(mime.substring(0, 5).equalsIgnoreCase("Image")) 
			resource =  R.drawable.image;
		else if(mime.endsWith("powerpoint")) 
			resource =  R.drawable.ppt;
		else if(mime.substring(mime.length()-3).equalsIgnoreCase("pdf")) 
			resource =  R.drawable.pdf;
		else if(mime.substring(mime.length()-4).equalsIgnoreCase("word")) 
			resource =  R.drawable.word;
		
		}
		
		if(mime.length()>5&&mime.substring(0, 4).equalsIgnoreCase("text")) 
			resource =  R.drawable.text;
		
		// "android" is seven characters and passes the checks above, so it is reset to unknown
		// here.
		if(mime.equals("android")) 
			resource =  R.drawable.unknown;
		
		return resource; 
	}

	@Override
	public void onBackPressed()
	{
		// Callers that started this screen for a result receive RESULT_OK on back.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
