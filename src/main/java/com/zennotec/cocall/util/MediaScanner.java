/*
 * Reads the device's external media store and turns its rows into app model objects: audio files,
 * videos, images grouped into albums, and office-style documents grouped by type. Each public
 * method runs one content-resolver query, walks the cursor once, closes it and returns newly built
 * lists. The methods share no state besides the fixed extension sets. The document scan filters
 * rows by file extension against those sets and, when the store gives no MIME type, asks MimeTypes
 * for one by extension.
 */
package com.zennotec.cocall.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.zennotec.cocall.model.file.FileFolder;
import com.zennotec.cocall.model.file.FileInfo;
import com.zennotec.cocall.model.file.PhotoAlbum;
import com.zennotec.cocall.model.file.PhotoItem;
import com.zennotec.cocall.model.file.UploadFile2;
import com.zennotec.cocall.model.file.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaScanner
{
    /**
     * Extensions here include the leading dot and are matched case-sensitively, so ".DOC" falls
     * into no group.
     */
    private static final Set<String> docExtensions = new HashSet<String>(){{
       add(".doc");
       add(".docx");
       add(".wps");
    }};
    
    private static final Set<String> excelExtensions = new HashSet<String>(){{
        add(".xls");
        add(".xlsx");
     }};
     
     private static final Set<String> pptExtensions = new HashSet<String>(){{
        add(".ppt");
        add(".pptx");
        add(".pps");
     }};
     
     private static final Set<String> txtExtensions = new HashSet<String>(){{
        add(".txt");
     }};
     
     private static final Set<String> pdfExtensions = new HashSet<String>(){{
        add(".pdf");
     }};
    
    /**
     * Union of the five per-type sets, used as the first filter in getDocumentGroups. It must stay
     * declared after them because static fields initialize in text order, and an earlier position
     * would addAll from sets not yet built.
     */
    private static final Set<String> documentExtensions = new HashSet<String>(){{
        addAll(docExtensions);
        addAll(excelExtensions);
        addAll(pptExtensions);
        addAll(txtExtensions);
        addAll(pdfExtensions);
    }};


	/**
	 * Returns one FileInfo per row of the external audio table, in the store's default order; an
	 * empty table gives an empty list.
	 */
	public static List<FileInfo> getAudioItems(Context context){
		List<FileInfo> audioItems = new ArrayList<>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATE_MODIFIED,
						MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE },
                                                     null, null, null);
		if (cursor.moveToFirst())
		{
			do {
				FileInfo fileInfo = new FileInfo();
				// Column indexes follow the projection order: 0 id, 1 display name, 2 date
				// modified, 3 size, 4 data path, 5 MIME type.
				fileInfo.setPath(cursor.getString(4));
                fileInfo.setSize(cursor.getLong(3));
                fileInfo.setLastModified(cursor.getLong(2));
                fileInfo.setMimeType(cursor.getString(5));
                fileInfo.setDisplayName(cursor.getString(1));
                audioItems.add(fileInfo);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return audioItems;
	}
	
	/**
	 * Groups every external image by its bucket id into one PhotoAlbum per bucket, each holding a
	 * PhotoItem with path and size for every image in that bucket.
	 */
	public static List<PhotoAlbum> getPhotoAlbums(Context context){
		List<PhotoAlbum> photoAlbums = new ArrayList<>();
		Cursor cursor = Media.query(context.getContentResolver(), Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.BUCKET_ID,
						Media.BUCKET_DISPLAY_NAME, Media.DATA, Media.SIZE});
		// 保存文件夹id的list，查重有效快速
		Map<String, PhotoAlbum> folderIdList = new HashMap<>();
		while (cursor.moveToNext()) {
			cursor.getString(0);
			String folderID = cursor.getString(1);
			String folderName = cursor.getString(2);
			String photoPath = cursor.getString(3);
			long size = cursor.getLong(4);
			if (!folderIdList.containsKey(folderID)) {
				PhotoAlbum photoAlbum = new PhotoAlbum();
				photoAlbum.setAlbumName(folderName);
				// The album-path field holds a running image count as decimal text: it starts at
				// "1" for the first image and the else branch adds one for each further image, so
				// a bucket with three images ends with "3".
				photoAlbum.setAlbumPath("1");
				photoAlbum.getPhotos().add(new PhotoItem(photoPath, size));
                folderIdList.put(folderID, photoAlbum);
			} else {
				PhotoAlbum photoAlbum = folderIdList.get(folderID);
				photoAlbum.setAlbumPath(String.valueOf((Integer.parseInt(photoAlbum.getAlbumPath()) + 1)));
				photoAlbum.getPhotos().add(new PhotoItem(photoPath, size));
			}
		}
		cursor.close();
		// HashMap key order is unspecified, so albums come back in no fixed order.
		for (String folderID : folderIdList.keySet()) {
			photoAlbums.add(folderIdList.get(folderID));
		}
		return photoAlbums;
	}
	
	/**
	 * Builds one VideoItem per external video row with id, duration, path, MIME type and size,
	 * read by projection positions 0 to 4.
	 */
	public static List<VideoItem> getVideoItems(Context context){
		List<VideoItem> videoItems = new ArrayList<>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.SIZE
		}, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				VideoItem item = new VideoItem();
				item.setVideoID(cursor.getLong(0));
				item.setDuration(cursor.getLong(1));
				item.setPath(cursor.getString(2));
				item.setMimeType(cursor.getString(3));
				item.setSize(cursor.getLong(4));
				videoItems.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return videoItems;
	}

    /**
     * Scans all external files newest first and keeps those whose extension is a known document
     * type and whose path still exists on disk. It returns one FileFolder per non-empty type in
     * the fixed order Word, Excel, PPT, TXT, PDF.
     */
    public static List<FileFolder> getDocumentGroups(Context context)
    {
        List<FileFolder> fileFolders = new ArrayList<FileFolder>();
        List<UploadFile2> wordFiles = new ArrayList<UploadFile2>();
        List<UploadFile2> excelFiles = new ArrayList<UploadFile2>();
        List<UploadFile2> pptFiles = new ArrayList<UploadFile2>();
        List<UploadFile2> txtFiles = new ArrayList<UploadFile2>();
        List<UploadFile2> pdfFiles = new ArrayList<UploadFile2>();
        
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[] { MediaStore.Files.FileColumns.DISPLAY_NAME,
                            MediaStore.Files.FileColumns.DATE_MODIFIED,
                            MediaStore.Files.FileColumns.SIZE,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.MIME_TYPE,
                            MediaStore.Files.FileColumns.TITLE
                           }, null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            if (cursor.moveToFirst())
            {

                do {
                    String path = cursor.getString(3);
                    String title = cursor.getString(5);
                    String extension = "";
                    // The extension runs from the last dot to the end and keeps the dot, so
                    // "/sdcard/a/report.docx" gives ".docx"; a path with no dot gives "", which
                    // matches no set.
                    int pos = path.lastIndexOf('.');
                    if(pos >= 0)
                    {
                        extension = path.substring(pos);
                    }
                    if(documentExtensions.contains(extension))
                    {
                        File f = new File(path);
                        // Store rows can outlive their files, so a row whose file is gone is
                        // skipped.
                        if(f.exists())
                        {
                            // The name is the TITLE column plus the extension, e.g. title "report"
                            // with ".docx" gives "report.docx".
                            UploadFile2 file = new UploadFile2((title + extension), path);
                            String mimeType = cursor.getString(4);
                            long tmodified = cursor.getLong(1);
                            // The url field carries the MIME type; when the store's value is
                            // empty, the type is looked up from the extension instead.
                            if(!TextUtils.isEmpty(mimeType))
                                file.setUrl(mimeType);
                            else
                            {
                                mimeType = MimeTypes.getMimeType(extension);
                                if(mimeType == null) mimeType = "";
                                file.setUrl(mimeType);
                            }
                            
                            // The total-bytes field carries the modified time in seconds. When the
                            // store reports 0, File.lastModified milliseconds are divided by 1000
                            // to match, e.g. 1500000000000 ms becomes 1500000000.
                            if(tmodified == 0)
                            {
                                file.setTotalBytes(f.lastModified() / 1000);
                            }
                            else file.setTotalBytes(tmodified);
                            // The uploaded-bytes field carries the file size from the SIZE column.
                            file.setUploadedBytes(cursor.getLong(2));
                            // Each extension sits in exactly one per-type set, so one branch
                            // matches; ".wps" lands in Word and ".pps" in PPT.
                            if(docExtensions.contains(extension))
                            {
                                wordFiles.add(file);
                            }
                            else if(excelExtensions.contains(extension))
                            {
                                excelFiles.add(file);
                            }
                            else if(pptExtensions.contains(extension))
                            {
                                pptFiles.add(file);
                            }
                            else if(txtExtensions.contains(extension))
                            {
                                txtFiles.add(file);
                            }
                            else if(pdfExtensions.contains(extension))
                            {
                                pdfFiles.add(file);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
        finally
        {
            // Closing in finally releases the cursor even when a row throws partway through the
            // loop.
            if(cursor != null)
                cursor.close();
        }
        // Because the cursor is sorted by date descending, each group lists its files newest
        // first; empty groups are left out.
        if(!wordFiles.isEmpty())
        {
            fileFolders.add(new FileFolder("Word", wordFiles));
        }
        if(!excelFiles.isEmpty())
        {
            fileFolders.add(new FileFolder("Excel", excelFiles));
        }
        if(!pptFiles.isEmpty())
        {
            fileFolders.add(new FileFolder("PPT", pptFiles));
        }
        if(!txtFiles.isEmpty())
        {
            fileFolders.add(new FileFolder("TXT", txtFiles));
        }
        if(!pdfFiles.isEmpty())
        {
            fileFolders.add(new FileFolder("PDF", pdfFiles));
        }
        return fileFolders;
    }
}
