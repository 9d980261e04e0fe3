/*
 * Cached row views for CustomAdapter: the name text and icon.
 */
package com.weldeto.CallLogExpo;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {

	TextView text;

	ImageView image;

}
