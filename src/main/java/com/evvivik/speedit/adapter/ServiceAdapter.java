/*
 * Renders each discovered media service as a list row, showing its media name in a bundled font
 * and an icon that MimeUtil picks from the service's MIME type.
 */
package com.evvivik.speedit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivik.speedit.R;
import com.evvivik.speedit.network.WiFiP2pMediaService;
import com.evvivik.speedit.utils.MimeUtil;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<WiFiP2pMediaService> {

	private List<WiFiP2pMediaService> items;
	private Context context;

	public ServiceAdapter(Context context, int textViewResourceId,
			List<WiFiP2pMediaService> objects) {
		super(context, textViewResourceId, objects);
		this.items = objects;
		this.context = context;
	}

	/**
	 * Reuses convertView when the list passes one back, otherwise inflates a new row. If the item
	 * at the position is null, the row keeps whatever name and icon it last showed.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.layout_service_adapter, null);
		}

		WiFiP2pMediaService item = items.get(position);

		if (item != null) {
			// The font is loaded from assets each time a non-null row is bound. The MimeUtil
			// helper is also created anew for each row.
			Typeface mavenProRegular = Typeface.createFromAsset(
					context.getAssets(), "mavenpro-regular.ttf");
			TextView mediaName = (TextView) v
					.findViewById(R.id.textView_layoutService_mediaName);
			mediaName.setTypeface(mavenProRegular);
			ImageView imageMimeType = (ImageView) v
					.findViewById(R.id.imageView_layoutService_mimeType);

			MimeUtil mimeUtil = new MimeUtil(context);

			mediaName.setText(item.getMediaName());
			imageMimeType.setImageDrawable(mimeUtil.getMimeTypeImage(item
					.getMediaMimeType()));
		}

		return v;
	}

}
