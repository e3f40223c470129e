/*
 * PagerAdapter that builds one PhotoView per model URI string when the pager asks for a page.
 * Strings with an http or https scheme load through the ImageLoader singleton. Other strings are
 * taken as file paths and decoded within 480 by 800, with the default drawable as background when
 * the file is absent. The PhotoView itself is the page key: instantiateItem adds and returns it,
 * isViewFromObject compares references and destroyItem removes it.
 */
package com.library.android.widget.photo.slider.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.photo.image.PhotoBitmapUtils;
import com.library.android.widget.photo.slider.PhotoSliderListener;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片幻灯适配器，
 */
public class PhotoSliderAdapter extends PagerAdapter {

	//--------------------Var Define--------------------
	private List<String> uriStrings;
	private BasicActivity activity;
	private PhotoSliderListener listener;
	private List<PhotoSliderModel> models;



	//--------------------Constructor Define--------------------
	/**
	 * 构造方法。
	 */
	public PhotoSliderAdapter(BasicActivity activity,
			List<PhotoSliderModel> models, PhotoSliderListener listener){
		
		this.activity = activity;
		this.models = models;
		this.listener = listener;
		
		// URIs are copied once here, so later changes to the model list do not change getCount.
		uriStrings = new ArrayList<String>();
		for (PhotoSliderModel model : this.models) {
			uriStrings.add(model.getUriStr());
		}
	}

	/**
	 * 返回此图片集合中图片的数量。
	 * @return int 返回图片数量。
	 */
	@Override
	public int getCount() {
		return uriStrings.size();
	}

	/**
	 * 重载父类instantiateItem方法，获得对应位置上的组件对象。
	 * @param container 容器。
	 * @param position 位置索引。
	 * @return object 返回生成图片所在的组件对象。
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		return createPageView(container, position);
	}

	/**
	 * 返回对应位置索引上的图片所在的布局组件。
	 * @param container 容器。
	 * @param position 当前的位置索引。
	 * @return View 返回对应图片所在View对象。
	 */
	public View createPageView(ViewGroup container, int position){

		View containerView = activity.getLayoutInflater().
				inflate(R.layout.container_photo_slider, container, false);
		PhotoView photoView = new PhotoView(container.getContext());
		// ViewPager expects instantiateItem to add the page to the container itself.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		String uriString = uriStrings.get(position);

		// StringUtils.startsWith is null-safe: a plain path such as /sdcard/a.jpg has no scheme,
		// gives false and takes the file branch.
		if(StringUtils.startsWith(Uri.parse(uriString).getScheme(), "http")){
			PhotoBitmapUtils.displayImage(uriStrings.get(position), photoView);
		} else{
			File file = new File(uriStrings.get(position));
			if(!file.exists()){
				photoView.setBackgroundResource(R.drawable.default_image);
			} else{
				// Decodes synchronously on the calling thread; a null result leaves the view
				// without an image.
				Bitmap bitmap = PhotoBitmapUtils.decodeFile(uriString);
				photoView.setImageBitmap(bitmap);
			}
		}

		photoView.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {

			/**
			 * 处理图片点击事件。
			 * @param view 点击图片的组件。
			 * @param x 点击位置的横坐标。
			 * @param y 点击位置的纵坐标。
			 */
			@Override
			public void onViewTap(View view, float x, float y) {
				// Taps go to the listener passed in, here the fragment, which relays them to the
				// activity.
				listener.onViewTapped(view, x, y);
			}
		});
		return photoView;
	}

	/**
	 * 重载父类的destroyItem方法，删除指定位置上的图片。
	 * @param container 容器。
	 * @param position 需要销毁图片的位置索引。
	 * @param object 需要销毁的图片对象。
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Valid because the key passed back is the PhotoView returned by instantiateItem.
		View view = (View) object;
		container.removeView(view);
	}

	/**
	 * 重载父类isViewFromObject方法，判断View是否与对象对应。
	 * @param view 待检查的View组件。
	 * @param object 待检查的对象。
	 * @return boolean 如果View与对象是同一个对象则返回true。
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

}
