/*
 * ViewPager subclass that overrides nothing; the two constructors allow creating it in code or
 * inflating it from a layout.
 */
package cn.belrerio.zslc.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager, base of ChildViewPager.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
