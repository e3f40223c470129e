/*
 * Shows PhotoSliderModels in a HackyViewPager through a PhotoSliderAdapter. The constructor fixes
 * the start page and onCreateView finds the pager. On first use, onResume creates the adapter and
 * turns page selections into position/total titles, and on every resume it moves to the remembered
 * page. The fragment is the adapter's listener and relays taps and titles to the listener it was
 * given, dropping them when that listener is null.
 */
package com.library.android.widget.photo.slider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.photo.slider.HackyViewPager;
import com.library.android.widget.photo.slider.PhotoSliderListener;
import com.library.android.widget.photo.slider.adapter.PhotoSliderAdapter;
import com.library.android.widget.photo.slider.model.PhotoSliderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯式图片浏览器。
 */
public class PhotoSliderFragment extends Fragment
	implements PhotoSliderListener{

	//-------------------Var Define-------------------
	private View rootView;
	private BasicActivity activity;
    private PhotoSliderListener listener;
	private List<PhotoSliderModel> models;
	private HackyViewPager viewPager;
	private PhotoSliderAdapter adapter;
	private int currentPosition = 0;
	
	

	//-------------------Constructor Define-------------------
	/**
	 * 无参构造方法，供系统重建Fragment时使用。
	 */
	public PhotoSliderFragment(){
		// Used when the system recreates the fragment: the list is empty and activity and listener
		// are null, so no pages appear and no callbacks are relayed; onAttach may still fill in
		// the activity.
		this(null, new ArrayList<PhotoSliderModel>(), null);
	}

	/**
	 * 构造方法，创建PhotoSliderFragment的实例对象。
	 */
	public PhotoSliderFragment(BasicActivity activity, 
			List<PhotoSliderModel> photoModels,
            PhotoSliderListener listener){
		
		this.activity = activity;
		this.models = photoModels;
        this.listener = listener;

		// The first model marked current wins: flags false, true, true give position 1; with none
		// marked, it stays 0.
		for (int i = 0; i < photoModels.size(); i++) {
			if(photoModels.get(i).isCurrent()){
				currentPosition = i;
                break;
			}
		}
	}

    @Override
    public void onAttach(Activity activity){
    	super.onAttach(activity);
    	// An activity passed to the constructor takes precedence; the attaching one is used only
    	// when none was given and it is a BasicActivity.
    	if(this.activity == null && activity instanceof BasicActivity){
    		this.activity = (BasicActivity) activity;
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 重载父类onCreateView方法，根据布局文件创建界面组件。
	 * @param inflater Flater。
	 * @param container 容器。
	 * @param savedInstanceState  保存的实例数据。
	 * @return View 返回根组件。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base Fragment returns no view here, so the layout is inflated below.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_photo_slider,
					container, false);
		}
		// The cast requires photoViewPager in the layout to be a HackyViewPager.
		this.viewPager = (HackyViewPager) this.rootView
				.findViewById(R.id.photoViewPager);
		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
    	
    	super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 重载父类的onResume方法，初始化图片适配器。
     * @return void 返回值。
     */
    @Override
    public void onResume() {

    	super.onResume();
    	
    	// The adapter is built only once; later resumes skip to restoring the page.
    	if(this.adapter == null){
    		this.adapter = new PhotoSliderAdapter(this.activity, 
    				this.models, this);
        	this.viewPager.setAdapter(this.adapter);
        	this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    			
    			@Override
    			public void onPageSelected(int position) {
    				currentPosition = position;
    				// Position 0 of five models gives the title 1/5.
    				updateTitle((currentPosition + 1) + "/" + models.size());
    			}
    			
    			@Override
    			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    				
    			}
    			
    			@Override
    			public void onPageScrollStateChanged(int state) {
    				
    			}
    		});
    	}

    	// Reapplies the page from the constructor or the last selection, so returning to the
    	// screen keeps the same photo.
    	this.viewPager.setCurrentItem(this.currentPosition);
    }

    @Override
    public void onDestroyView(){
    	super.onDestroyView();
    }

    @Override
    public void onDestroy(){
    	super.onDestroy();
    }

    /**
     * 重载父类监听器onViewTapped方法。
     * @param view 当前的所点击的图片组件。
     * @param x View tap 横坐标。
     * @param y View tap 纵坐标。
     */
	@Override
	public void onViewTapped(View view, float x, float y) {
        if(this.listener != null){
            this.listener.onViewTapped(view, x, y);
        }
    }

	/**
	 * 重载父类监听器updateTitle方法。
	 * @param title 标题。
     */
	@Override
	public void updateTitle(String title) {
	if(this.listener != null){
			listener.updateTitle(title);
		}
	}
}
