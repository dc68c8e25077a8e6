package com.peltevan.ebola.news;

import android.graphics.Bitmap;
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
	String imageURL;
	Bitmap bitmap;
}
