/*
 * A two-position slider switch. A thumb image slides inside a background container between a left
 * (checked) and a right (unchecked) position, and two labels swap white and gray to show the
 * active side. Dragging moves the thumb by raw-x deltas, clamped to the container's edges. Lifting
 * the finger, or tapping the view, picks a side and animates the thumb there; isChecked flips and
 * the listener is called only after the animation ends. setChecked instead places the thumb at
 * once and notifies immediately.
 */
package com.evvivik.speedit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivik.speedit.R;

public class SlideButton extends LinearLayout implements View.OnClickListener{

	private static final String TAG = SlideButton.class.getSimpleName();
	private Context context;
	/**
	 * 背景容器
	 */
	private RelativeLayout sv_container;
	/**
	 * 分享的文字
	 */
	private TextView switch_text_share;
	/**
	 * 搜索的文字
	 */
	private TextView switch_text_search;
	/**
	 * 滑块
	 */
	private ImageView iv_switch_cursor;
	/**
	 * 滑动坐标
	 */
	private int bg_left, bg_right, cursor_left, cursor_top, cursor_right,
			cursor_bottom;
	/**
	 * 开关状态
	 */
	private boolean isChecked = true;
	/**
	 * 最后一次按下时的X坐标
	 */
	private float lastClickX;
	/**
	 * 状态值改变事件监听器
	 */
	private OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * 记录当前的值是否需要回调
	 */
	private boolean checkedChange = false;
	/**
	 * 标识移动方向
	 */
	private int currentFlag = FLAG_MOVE_TRUE;
	/**
	 * 滑块一直方向左侧
	 */
	private static final int FLAG_MOVE_TRUE = 1;
	/**
	 * 滑块一直方向右侧
	 */
	private static final int FLAG_MOVE_FALSE = 2;

	public SlideButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 在这里获取背景和滑块的坐标
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 获取到按钮和滑块的坐标点
		bg_left = sv_container.getLeft();
		bg_right = sv_container.getRight();
		cursor_left = iv_switch_cursor.getLeft();
		cursor_top = iv_switch_cursor.getTop();
		cursor_right = iv_switch_cursor.getRight();
		cursor_bottom = iv_switch_cursor.getBottom();
	}

	@Override
	public void onClick(View v) {
	}

	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastClickX = event.getX();
			break;
		}
		case MotionEvent.ACTION_UP: {
			// This is half the container width. With edges 0 and 200 it is 100, and with the thumb
			// at left 0, a tap at x 150 gives 150 > 100 and moves right (unchecked). A tap at x 60
			// moves left.
			float center = (float) ((bg_right - bg_left) / 2.0);
			if ((lastClickX - cursor_left) <= center) {
				// 移动到左边
				changeChecked(true);
			} else {
				// 移动到右边
				changeChecked(false);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			break;
		}
		}
		// 消费事件，不再传递到父 VIEW
		return true;
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the layout into this LinearLayout itself, so the ids below are found among its
		// children.
		View view = inflater.inflate(R.layout.switch_view, this);

		sv_container = (RelativeLayout) view
				.findViewById(R.id.switch_view_container_slidebutton);

		view.setOnClickListener(this);
		// 设置字体为Maven Pro
		Typeface mavenProRegular = Typeface.createFromAsset(context.getAssets(),
				"mavenpro-regular.ttf");
		switch_text_share = (TextView) view
				.findViewById(R.id.switch_text_share_slidebutton);
		switch_text_search = (TextView) view
				.findViewById(R.id.switch_text_search_slidebutton);
		switch_text_search.setTypeface(mavenProRegular);
		switch_text_share.setTypeface(mavenProRegular);
		// 设置文字颜色值
		changeTextColor();
		// 获取滑块，设置触摸监听
		iv_switch_cursor = (ImageView) view
				.findViewById(R.id.switch_cursor_slidebutton);
		iv_switch_cursor.setClickable(false);

		iv_switch_cursor.setOnTouchListener(new OnTouchListener() {

			// Holds the last raw x of the finger. Raw screen coordinates stay stable while the
			// thumb moves under the finger.
			int lastX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					lastX = (int) event.getRawX();

					cursor_left = v.getLeft();
					cursor_top = v.getTop();
					cursor_right = v.getRight();
					cursor_bottom = v.getBottom();
					break;
				}
				case MotionEvent.ACTION_MOVE: {

					// The offset since the previous event is added to the thumb's current layout.
					// lastX is reset after each move, so deltas are not counted twice.
					int dx = (int) event.getRawX() - lastX;

					cursor_left = v.getLeft() + dx;
					cursor_right = v.getRight() + dx;

					// 下面两个判断保证左右坐标不越界，不能出背景
					if (cursor_left <= bg_left) {
						cursor_left = bg_left;
						cursor_right = cursor_left + v.getWidth();
					}
					if (cursor_right >= bg_right) {
						cursor_right = bg_right;
						cursor_left = cursor_right - v.getWidth();
					}

					// Moves the thumb by setting its layout directly; top and bottom stay as
					// captured on press.
					v.layout(cursor_left, cursor_top, cursor_right,
							cursor_bottom);
					lastX = (int) event.getRawX();
					break;
				}
				case MotionEvent.ACTION_UP: {
					calculateIscheck();
					break;
				}
				}
				// 消费事件，不再传递到父 VIEW
				return true;
			}
		});
	}

	/**
	 * 当移动后抬起手指计算是移动到左侧还是右侧
	 */
	private void calculateIscheck() {
		// Compares the thumb's midpoint with half the container width. With edges 0..200 and a
		// thumb 80 wide dropped at left 70, 70 + 40 = 110 > 100, so it snaps right.
		float center = (float) ((bg_right - bg_left) / 2.0);
		float cursor_center = (float) ((cursor_right - cursor_left) / 2.0);
		if (cursor_left + cursor_center <= center) {
			// 移动到左边
			changeChecked(true);
		} else {
			// 移动到右边
			changeChecked(false);
		}
	}

	/**
	 * @param isChecked
	 *            滑块移动后的目标状态
	 */
	private void changeChecked(boolean isChecked) {

		// Records whether the target differs from the current state; isChecked itself changes only
		// when the animation ends.
		if (this.isChecked != isChecked) {
			checkedChange = true;
		} else {
			checkedChange = false;
		}
		if (isChecked) {
			currentFlag = FLAG_MOVE_TRUE;
		} else {
			currentFlag = FLAG_MOVE_FALSE;
		}
		cursorMove();
	}

	private Animation animation;

	/**
	 * 滑块移动
	 */
	private void cursorMove() {

		animation = null;

		if (currentFlag == FLAG_MOVE_TRUE) {
			// 向左移动
			// -cursor_left到bg_left的距离可以使滑块走到最左边
			int toX = cursor_left - bg_left;
			// The translation is relative to the thumb's current spot, so a thumb at left 70 with
			// bg_left 0 slides -70 pixels.
			animation = new TranslateAnimation(0, -toX, 0, 0);
		} else {
			// 向右移动
			int toX = bg_right - cursor_right;
			animation = new TranslateAnimation(0, toX, 0, 0);
		}

		animation.setDuration(100);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A view animation only shifts the drawing, so it is cleared and the real layout
				// is set to the edge; otherwise the thumb would jump back to its start.
				iv_switch_cursor.clearAnimation();
				if (currentFlag == FLAG_MOVE_TRUE) {
					// 向左移动
					cursor_left = bg_left;
					cursor_right = cursor_left + iv_switch_cursor.getWidth();

				} else {
					// 向右移动
					cursor_right = bg_right;
					cursor_left = cursor_right - iv_switch_cursor.getWidth();
				}
				// 将滑块固定到最终位置
				iv_switch_cursor.layout(cursor_left, cursor_top, cursor_right,
						cursor_bottom);
				// 保证完全移动到指定位置后再回调监听方法
				if (checkedChange) {
					// Toggling works because checkedChange is true only when the target differed.
					// The listener receives the new value once the thumb has arrived.
					SlideButton.this.isChecked = !SlideButton.this.isChecked;
					if (onCheckedChangeListener != null)
						onCheckedChangeListener
								.onCheckedChanged(SlideButton.this.isChecked);
					changeTextColor();
				}
			}
		});
		iv_switch_cursor.startAnimation(animation);
	}

	/**
	 * 变换Switch开关文字颜色
	 */
	private void changeTextColor() {
		if (isChecked) {
			switch_text_share.setTextColor(Color.WHITE);
			switch_text_search.setTextColor(Color.GRAY);
		} else {
			switch_text_share.setTextColor(Color.GRAY);
			switch_text_search.setTextColor(Color.WHITE);
		}
	}

	/**
	 * 根据状态值判断滑块位置
	 */
	private void layoutCursor() {
		// Checked puts the thumb against the left edge and unchecked against the right, keeping
		// the stored vertical bounds.
		if (isChecked) {
			// 向左移动
			cursor_left = bg_left;
			cursor_right = bg_left + iv_switch_cursor.getWidth();

		} else {
			// 向右移动
			cursor_left = bg_right - iv_switch_cursor.getWidth();
			cursor_right = bg_right;
		}
		iv_switch_cursor.layout(cursor_left, cursor_top, cursor_right,
				cursor_bottom);
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Does nothing for the current value. Otherwise it calls the listener before moving the thumb,
	 * with no animation.
	 */
	public void setChecked(boolean isChecked) {
		if (this.isChecked != isChecked) {
			this.isChecked = isChecked;
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(isChecked);
			}
			layoutCursor();
			changeTextColor();
		}
	}

	/**
	 * Interface definition for a callback to be invoked when the checked state
	 * of this switch changes.
	 */
	public interface OnCheckedChangeListener {
		/**
		 * Called when the checked state of a switch has changed.
		 * 
		 * @param isChecked
		 *            The current check status.
		 */
		public void onCheckedChanged(boolean isChecked);
	}

	/**
	 * Register a callback to be invoked when the checked state of this switch
	 * changes.
	 * 
	 * @param onCheckedChangeListener
	 *            the callback to invoke.
	 */
	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		// Replaces any previous listener; null turns callbacks off, since each call site checks
		// for null.
		this.onCheckedChangeListener = onCheckedChangeListener;
	}


}
