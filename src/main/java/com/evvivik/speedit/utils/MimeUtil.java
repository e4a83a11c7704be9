/*
 * Maps MIME type strings to icon drawables, by full type first and by major type as a fallback.
 * The constructor fills a map keyed by major type and six per-major maps keyed by full type,
 * loading every drawable up front. getMimeTypeImage checks the part before "/" against the major
 * map. getUnderMimeTypeImage then finds the matching per-major map by reflection, building the
 * field name from "underMimeType_" plus that part.
 */
package com.evvivik.speedit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evvivik.speedit.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MimeUtil {
	public static final String TAG = MimeUtil.class.getName();
	public static final String MIME_APPLICATION = "application";
	public static final String MIME_IMAGE = "image";
	public static final String MIME_VIDEO = "video";
	public static final String MIME_AUDIO = "audio";
	public static final String MIME_TEXT = "text";
	public static final String MIME_MULTIPART = "multipart";

	/**
	 * Each full type must start with the major type of the map it is put in, since lookup picks
	 * the map by the part before "/".
	 */
	public static final String MIME_APP_JSON = MIME_APPLICATION + "/json";
	public static final String MIME_APP_ZIP = MIME_APPLICATION + "/zip";
	public static final String MIME_APP_XHTML = MIME_APPLICATION + "/xhtml";

	public static final String MIME_IMAGE_GIF = MIME_IMAGE + "/gif";
	
	public static final String MIME_AUDIO_WAV = MIME_AUDIO + "/wav";
	public static final String MIME_AUDIO_MP3 = MIME_AUDIO + "/mp3";
	public static final String MIME_AUDIO_MPEG = MIME_AUDIO + "/mpeg";
	
	public static final String MIME_VIDEO_WAVA = MIME_VIDEO + "/wava";
	public static final String MIME_VIDEO_MP4 = MIME_VIDEO + "/mp4";
	
	public static final String MIME_MULTIPART_XML = MIME_TEXT + "/xml";
	
	public static final String MIME_MULTIPART_PDF = MIME_MULTIPART + "/pdf";

	/**
	 * Equals the name of the underMimeType_application field.
	 */
	public static final String MIME_APPLICATION_FIELD = "underMimeType_"
			+ MIME_APPLICATION;

	// These fields are looked up by name in getUnderMimeTypeImage
	private Map<String, Drawable> underMimeType_application;
	/**
	 * Each field name's suffix must equal a major type string exactly; after a rename, the lookup
	 * throws NoSuchFieldException, which is logged, and the major icon is used.
	 */
	private Map<String, Drawable> underMimeType_image;
	private Map<String, Drawable> underMimeType_video;
	private Map<String, Drawable> underMimeType_audio;
	private Map<String, Drawable> underMimeType_text;
	private Map<String, Drawable> underMimeType_multipart;
	/**
	 * Major type to generic icon; a type whose major part is missing here returns null.
	 */
	private Map<String, Drawable> mainMimeType;

	Context context;

	public MimeUtil(Context mContext) {
		context = mContext;
		init_mainMimeType();
	}

	/**
	 * Fills the major map first, then each per-major map; some drawables, such as wav_320x445,
	 * serve both a major and a full-type entry.
	 */
	private void init_mainMimeType() {
		mainMimeType = new HashMap<String, Drawable>();
		mainMimeType.put(MIME_APPLICATION, context.getResources().getDrawable(
				R.drawable.apps_320x445));
		mainMimeType.put(MIME_IMAGE, context.getResources().getDrawable(
				R.drawable.image_320x445));
		mainMimeType.put(MIME_VIDEO, context.getResources().getDrawable(
				R.drawable.wava_320x445));
		mainMimeType.put(MIME_AUDIO, context.getResources().getDrawable(
				R.drawable.wav_320x445));
		mainMimeType.put(MIME_TEXT, context.getResources().getDrawable(
				R.drawable.text_320x445));
		mainMimeType.put(MIME_MULTIPART, context.getResources().getDrawable(
				R.drawable.multipart_320x445));
		init_underMimeType_application();
		init_underMimeType_image();
		init_underMimeType_audio();
		init_underMimeType_video();
		init_underMimeType_text();
		init_underMimeType_multipart();
	}

	private void init_underMimeType_application() {
		underMimeType_application = new HashMap<String, Drawable>();
		underMimeType_application.put(MIME_APP_JSON, context.getResources()
				.getDrawable(R.drawable.json_320x445));
		underMimeType_application.put(MIME_APP_XHTML, context.getResources()
				.getDrawable(R.drawable.xhtml_320x445));
		underMimeType_application.put(MIME_APP_ZIP, context.getResources()
				.getDrawable(R.drawable.zip_320x445));

	}

	private void init_underMimeType_audio() {
		underMimeType_audio = new HashMap<String, Drawable>();
		underMimeType_audio.put(MIME_AUDIO_WAV, context.getResources()
				.getDrawable(R.drawable.wav_320x445));
		underMimeType_audio.put(MIME_AUDIO_MP3, context.getResources()
				.getDrawable(R.drawable.mp3_320x445));
		underMimeType_audio.put(MIME_AUDIO_MPEG, context.getResources().getDrawable(
				R.drawable.mpeg_320x445));
	}

	private void init_underMimeType_video() {
		underMimeType_video = new HashMap<String, Drawable>();
		underMimeType_video.put(MIME_VIDEO_WAVA, context.getResources()
				.getDrawable(R.drawable.wava_320x445));
		underMimeType_video.put(MIME_VIDEO_MP4, context.getResources()
				.getDrawable(R.drawable.mp4_320x445));
	}

	private void init_underMimeType_text() {
		underMimeType_text = new HashMap<String, Drawable>();
		underMimeType_text.put(MIME_MULTIPART_XML, context.getResources()
				.getDrawable(R.drawable.text_320x445));

	}

	private void init_underMimeType_image() {
		underMimeType_image = new HashMap<String, Drawable>();
		underMimeType_image.put(MIME_IMAGE_GIF, context.getResources()
				.getDrawable(R.drawable.gif_320x445));
	}

	private void init_underMimeType_multipart() {
		underMimeType_multipart = new HashMap<String, Drawable>();
		underMimeType_multipart.put(MIME_MULTIPART_PDF, context.getResources()
				.getDrawable(R.drawable.pdf_320x445));
	}

	/**
	 * Needs exactly one "/" with text on both sides. "audio/mp3" matches the audio entry and then
	 * gets the mp3 icon, while "audio/ogg" has no full-type entry and gets the generic audio icon.
	 * "font/ttf" matches no major type, and "audio" or "a/b/c" fail the length check, so all three
	 * return null.
	 */
	public Drawable getMimeTypeImage(String mimeType) {
		String[] mimeTypeElement = mimeType.split("/");
		Drawable result = null;
		if (mimeTypeElement.length == 2) {

			// Stops at the first key equal to the major part.
			for (Iterator<Map.Entry<String, Drawable>> iterator = mainMimeType
					.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, Drawable> entry = iterator.next();
				String key = entry.getKey();
				if (mimeTypeElement[0].equals(key)) {
					Drawable underMimeTypeDrawable = getUnderMimeTypeImage(mimeType);
					result = (underMimeTypeDrawable == null) ? mainMimeType
							.get(key) : underMimeTypeDrawable;
					break;
				}

			}
		} else {
			Log.i(TAG, "format of mimeType invalid");
		}
		return result;
	}

	private Drawable getUnderMimeTypeImage(String mimeType) {
		String[] mimeTypeElement = mimeType.split("/");
		// "application/json" gives "underMimeType_application".
		String mainMimeTypeField = "underMimeType_" + mimeTypeElement[0];
		Drawable result = null;
		try {
			// f.get works on these private fields without setAccessible because the access happens
			// inside the declaring class.
			Field f = this.getClass().getDeclaredField(mainMimeTypeField);
			Map<String, Drawable> underMimeTypeMap = (Map<String, Drawable>) f.get(this);
			for (Iterator<Map.Entry<String, Drawable>> iterator = underMimeTypeMap.entrySet()
					.iterator(); iterator.hasNext();) {
				Map.Entry<String, Drawable> entry = iterator.next();
				String key = entry.getKey();
				// Plain equals, so the whole type must match exactly, case included; "audio/MP3"
				// finds no entry here.
				if (mimeType.equals(key)) {
					result = underMimeTypeMap.get(key);
					break;
				}

			}
		} catch (NoSuchFieldException e) {
			// Returns null, so the caller falls back to the major icon.
			Log.w(TAG, "No Field found for:" + mainMimeTypeField);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}
}
