package com.peltevan.ebola.news;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/*
	Views of a row of the news list, and the picture loaded for it
*/

class ViewHolder {
	TextView titleView;
	TextView descriptionView;
	TextView dateView;
	ImageView imageView;
	// What the layout shows until a picture loads
	Drawable placeholder;
	String imageURL;
	Bitmap bitmap;
}
