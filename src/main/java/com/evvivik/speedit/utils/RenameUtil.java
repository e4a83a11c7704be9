/*
 * Turns a file name into a short name made only of ASCII letters and digits, and keeps the
 * original extension. rename splits the name at its last dot and cleans only the part before it.
 * It then joins the two parts again. Each call overwrites the instance fields with that call's
 * results.
 */
package com.evvivik.speedit.utils;

import android.content.Context;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenameUtil{
	private Context context;
	private String fileNameNoExtension;  //文件名
	private String fileExtension;  //文件扩展名
	private String newName;  //新文件名
	private final static String CHAR_REPLACE = "_";
	private static final int FILENAME_MAX_LENGTH = 25;  //文件名最大长度

	public RenameUtil(Context _context) {
		context = _context;
	}

	public String rename(String fileName){
		fileExtension = getExtensitonName(fileName); //获取文件扩展名
		fileNameNoExtension = changeFileNameNoEx(fileName);//获取文件名
		// For example, "Mon fichier (1).png" gives the base "Monfichier1" and the result
		// "Monfichier1.png".
		newName = fileNameNoExtension +fileExtension; //确定新文件名
		Log.i("RenameUtil", "newName is " + newName);
		return newName;
	}
		
	//获取文件的扩展名
	private String getExtensitonName(String _fileName){
		String extension = null;
		if((_fileName !=null)&&(_fileName.length()>0)){
			int dot = _fileName.lastIndexOf(".");
			if((dot >-1)) {
				// The extension keeps its dot and its original characters; for "photo.JPG" it is
				// ".JPG".
				extension = _fileName.substring(dot);
				Log.i("RenameUtil", "extension is " + extension);
			}
			else  extension = "";
		}
		return extension;
	}

	//获取文件的文件名部分，并将特殊符号以及所有空格统一去掉
	private String changeFileNameNoEx(String _fileName){
		String fileNameNoEx = null;
		String newNameNoEx = null;
		if ((_fileName != null) && (_fileName.length() > 0)) {
			int dot = _fileName.lastIndexOf('.');
			if ((dot >-1) && (dot < (_fileName.length()))) {
				// For ".profile" the dot is at index 0, so the base is empty and later becomes
				// newNameFile.
				fileNameNoEx = _fileName.substring(0, dot);
				Log.i("RenameUtil", "extension is " + fileNameNoEx);
			}
			else {
				fileNameNoEx = _fileName.substring(0);    //没有扩展名，取整个文件名
				Log.i("RenameUtil", "extension is " + fileNameNoEx);
			}
		}
		
		if (fileNameNoEx != null) {
			//去掉空白格去掉所有空格制表符换页符	
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(fileNameNoEx);
		    newNameNoEx = m.replaceAll(CHAR_REPLACE);
		    Log.i("RenameUtil", "cut espace, name is " + newNameNoEx);
		    //替换特殊符号
		    String regEx="[^0-9A-Za-z]"; // matches anything other than a-z,A-Z,0-9.
		    Pattern p2 = Pattern.compile(regEx);
		    Matcher m2 = p2.matcher(newNameNoEx);
		    // Keeps only ASCII letters and digits. This also drops any underscores added by the
		    // whitespace step, along with punctuation, accents and non-Latin letters.
		    newNameNoEx = m2.replaceAll("");
		    Log.i("RenameUtil", "cut special charact, name is " + newNameNoEx);
		    //名字为空  变为newNameFile
		    if (newNameNoEx == null || newNameNoEx.isEmpty()) {
		    	newNameNoEx = "newNameFile";
		    }
		    //若名字长度过长
		    if (newNameNoEx.length()>FILENAME_MAX_LENGTH) {
		    	// Only the base is cut to 25 characters. rename adds the extension afterwards, so
		    	// the whole name can be longer.
		    	newNameNoEx = newNameNoEx.substring(0, FILENAME_MAX_LENGTH);
		    }
		}
	    return newNameNoEx;
	}
}
