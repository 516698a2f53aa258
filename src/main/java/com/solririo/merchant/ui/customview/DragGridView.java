/*
 * Grid that lets the user long-press an item and drag a translucent copy of it to a new slot,
 * swapping adapter data as the finger passes other items. dispatchTouchEvent sees every event
 * first: a down records the touch point, offsets and a bitmap of the item and posts a delayed
 * long-press task, while moving off the item or lifting cancels it. Once the task fires,
 * isDragging is set, the item is hidden and a floating ImageView is added to the WindowManager.
 * onTouchEvent then moves that image, reorders through DragAdapter, animates shifted items and
 * auto-scrolls near the edges until up or cancel ends the drag.
 */
package com.solririo.merchant.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.LinkedList;
import java.util.List;

public class DragGridView extends GridView {
	/**
	 * gridView的列数
	 */
	private int numColumns;
	
	//Bitmap对应单个item图像
	private Bitmap dragBitmap;    
	//手指按下的点为(downX,downY)，拖动中的点为(moveX, moveY)
	private int downX, downY, moveX, moveY;  
	//顶部和底部自动滚动的边界
	private int topEdge;  
	/**
	 * Auto-scroll thresholds, set on each down to one fifth and four fifths of the view height; a
	 * height of 1000 gives 200 and 800.
	 */
	private int bottomEdge;
	//按下点到该item顶部、左边的距离
	private int downYDelta;
	/**
	 * Finger position inside the pressed item, so the floating image keeps the same grip point
	 * while it moves.
	 */
	private int downXDelta;
	//DragGridView相对于屏幕的偏移量
	private int downTopOffsetY; 
	/**
	 * Difference between raw screen and view-local coordinates at the down event, used to turn
	 * grid coordinates into screen coordinates.
	 */
	private int downLeftOffsetX;
	//DragAdapter
	private DragAdapter dragAdapter;
	//窗口管理器
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	/**
	 * Read once in the constructor and subtracted from every y given to the floating window.
	 */
	private int statusHeight;
	//是否拖动
	private boolean isDragging = false;
	//不可拖拽、不参与换位的位置
	public static int fixedPosition = 10;
	//Vibrator震动表示震动
	private Vibrator vibrator;
	
	//DragGridView拖动图像
	private ImageView dragImageView;
	//被拖动的item
	private View dragView = null;
	//要拖拽的item位置
	private int dragPosition;
			   
	public DragGridView(Context context) {
		this(context, null);
	}
	public DragGridView(Context context, AttributeSet attrs) {  
		this(context, attrs, 0);
	}
	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);	
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// getStatusHeight casts the context to Activity, so this view must be created with an
		// Activity context.
		statusHeight = getStatusHeight(context);
		//未设置列数时自动计算
		if (!numColumnsSet) {
			// columnWidth, numColumnsSet and horizontalSpacing have no initializers, so values
			// stored by the overridden setters while the GridView constructor ran are kept; only
			// when no column count was stored does numColumns become AUTO_FIT, to be resolved in
			// onMeasure.
			numColumns = AUTO_FIT;
		}
	}
			
	/**
	 * 获取状态栏高度
	 * @param context
	 * @return 状态栏高度
	 */
	private static int getStatusHeight(Context context) {
		int statusHeight = 0;
		Rect visibleFrame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		// The top of the visible frame gives the status bar height once the window is laid out; it
		// can still be 0 before that.
		statusHeight = visibleFrame.top;
		//获取不到状态栏高度
		if(0 == statusHeight){
			Class<?> dimenClass;
			try {
				// Fallback that reads the internal status_bar_height resource id by reflection;
				// any failure leaves the height at 0.
				dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimens = dimenClass.newInstance();
				//获取控件的Id dimen
				int statusBarHeightId = Integer.parseInt(dimenClass.getField("status_bar_height")
						.get(dimens).toString());
				statusHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}
		
	/**
	 * 
	 * @param view
	 * @param startX  分别为水平,垂直方向开始位置
	 * @param endX
	 * @param startY
	 * @param endY
	 * @return
	 */
	private AnimatorSet createTranslateAnimator(View view, float startX, float endX, float startY, float endY) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animX, animY);
        return animSetXY;
    }
	
	/**
	 * 移除拖动DragImageView
	 */
	private void removeDragImage() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null; 
		}
	}
	
	/**
	 * 拖动中时,需要响应的方法
	 * @param x
	 * @param y
	 */
	private void onDragMove(int x, int y) {
		
		// Example: downX 120 over an item whose left is 100 gives downXDelta 20; with
		// downLeftOffsetX 30, a finger at x 150 puts the window at 160, so the image stays 20 px
		// left of the finger on screen.
		windowParams.x = x - downXDelta + downLeftOffsetX; 
		windowParams.y = y - downYDelta + downTopOffsetY - statusHeight; 
		windowManager.updateViewLayout(dragImageView, windowParams);
		// Swapping is checked on every move, then any queued scroll step is replaced by a fresh
		// one so only one scroll loop runs.
		handleReorder(x, y);
		handler.removeCallbacks(scrollTask);
		handler.post(scrollTask);
	}
	/**
	 * 创建拖动用的ImageView
	 * @param bitmap
	 * @param downX
	 * @param downY
	 */
	private void createDragImage(Bitmap bitmap, int downX, int downY) {
		
		windowParams = new WindowManager.LayoutParams();
		windowParams.format = PixelFormat.TRANSLUCENT; //支持透明  
		windowParams.gravity = Gravity.TOP | Gravity.LEFT; //起始位置  
		windowParams.x = downX - downXDelta + downLeftOffsetX; //按下点减去到item的偏移，再加上GridView在屏幕中的偏移
		windowParams.y = downY - downYDelta + downTopOffsetY - statusHeight; 
		windowParams.alpha = 0.55f; //窗口透明度
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        // The two flags are distinct bits, so adding them equals OR-ing them; being untouchable
        // lets touches keep reaching the grid that drives the drag.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //不获取焦点
                + WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; //不接受触摸事件，点击事件穿透该区域
			
		//创建一个DragIamgeView
    	dragImageView = new ImageView(getContext()); 
		dragImageView.setImageBitmap(bitmap);
		//将拖动ImageView加入WindowManager中 
        windowManager.addView(dragImageView, windowParams); 
	}
	
	/**
	 * 拖动到新位置时交换适配器中的数据，并在下一次绘制前播放移位动画
	 * @param x 当前在gridView中的坐标
	 * @param y
	 */
	private void handleReorder(int x, int y) {
		//获取手指所在的Item位置
		final int position = pointToPosition(x, y); 
		// A swap needs a real slot other than the current one, no running shift animation, and a
		// slot other than fixedPosition.
		if (position != dragPosition && position != AdapterView.INVALID_POSITION && canReorder && fixedPosition != position) {
			final int from = dragPosition;
			dragAdapter.reorderItems(dragPosition, position); //调用适配器数据置换
			// The hidden slot follows the dragged data to its new position, so the blank spot
			// moves with the finger.
			dragAdapter.setHideItem(position); //修改隐藏的位置
			dragPosition = position; //记录当前拖拽位置
				
			final ViewTreeObserver observer = getViewTreeObserver(); //视图树观察者
			// The animation starts just before the next draw, after the grid has laid out the
			// reordered data; the listener removes itself so it runs once per swap.
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						
				@Override
				public boolean onPreDraw() {
					observer.removeOnPreDrawListener(this);
					animateReorder(from, position); //移动特效显示
					return true;
				}
			});
		}		
	}
	
	//播放from到to之间各item的移位动画
	private void animateReorder(int from, int to) {
		boolean isForward = to > from;
		List<Animator> resultList = new LinkedList<Animator>();
		// Moving forward, items from..to-1 each moved back one slot and are animated from where
		// their content used to be. With 4 columns and a move from 1 to 5, pos 3 ends a row, so it
		// starts 3 widths left and one height down, at column 0 of the next row where its data
		// came from; pos 1, 2 and 4 start one width to the right.
		if (isForward) {
			for (int pos = from; pos < to; pos++) {
				// Positions scrolled off screen have no child view and are skipped.
				View view = getChildAt(pos - getFirstVisiblePosition());
				if (view == null) continue;
				System.out.println(pos);
				// The modulo needs numColumns to be the positive count resolved in onMeasure or
				// given through setNumColumns.
				if ((pos+1) % numColumns == 0) { //行末的item移到上一行末尾
					resultList.add(createTranslateAnimator(view, -view.getWidth() * (numColumns-1),
							0, view.getHeight(), 0));
				} else {
					resultList.add(createTranslateAnimator(view, view.getWidth(), 0, 0, 0));
				}
			}
		} else { //往前运动 类似上面的逻辑
			// Moving back, items to+1..from each moved forward one slot; a column-0 item starts at
			// the previous row's last column (n-1 widths right, one height up), and the others
			// start one width left.
			for (int pos = from; pos > to; pos--) {
				View view = getChildAt(pos - getFirstVisiblePosition());
				if (view == null) continue;
				if (pos % numColumns == 0) {
					resultList.add(createTranslateAnimator(view, view.getWidth() * (numColumns-1), 
							0, -view.getHeight(), 0));
				} else {
					resultList.add(createTranslateAnimator(view, -view.getWidth(), 0, 0, 0));
				}
			}
		}
		
		AnimatorSet resultSet = new AnimatorSet();
		resultSet.playTogether(resultList);
		resultSet.setDuration(300);
		resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// canReorder blocks handleReorder for the 300 ms of the animation, so no new swap starts
		// over a running shift.
		resultSet.addListener(new AnimatorListenerAdapter() {
					
			@Override
			public void onAnimationStart(Animator animation) {
				canReorder = false; //动画播放期间不允许换位
			}
				
			@Override
			public void onAnimationEnd(Animator animation) {
				canReorder = true; //动画完成 允许进行替换
			}
		});
		resultSet.start();
	}
	
	/**
	 * 用于长按响应和拖动过程中的自动滚动
	 */
	private Handler handler = new Handler();
	
	/**
	 * 长按响应
	 */
	private Runnable longPressTask = new Runnable() {  
		
		@Override
		public void run() {
			// Runs only if no move off the item, up or cancel removed it within dragResponseMS of
			// the down; the bitmap and position used here were captured at that down.
			isDragging = true;						
			//震动以下，提示用户
			vibrator.vibrate(50); 
			//隐藏该item
			dragView.setVisibility(View.INVISIBLE);
			//显示拖动的ImageView
			createDragImage(dragBitmap, downX, downY);
		}
	};
	
	//拖动到上下边缘时自动滚动GridView
    private Runnable scrollTask = new Runnable() {  
    	
		@Override
		public void run() {
		    if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
	            handler.removeCallbacks(scrollTask); 
	        }
		    int speed = 0;  
	        // Example: with bottomEdge 800, a finger at 850 scrolls 20 px and reposts every 25 ms
	        // until it moves back between the edges, where the loop stops.
	        if (moveY > bottomEdge) {   
	            speed = 20;
	            handler.postDelayed(this, 25);
	        } else if (moveY < topEdge) {  
	            speed = -20;  
	            handler.postDelayed(this, 25);
	        } else {  
	        	 handler.removeCallbacks(this);  
	        }
	        smoothScrollBy(speed, 10);
		}
    };  
    
	/**
	 * 是否可以重排序
	 */
	private boolean canReorder = true; //动画播放期间为false

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//为自定义的GridView设置列数
		if (numColumns == AUTO_FIT) {
			// Runs only while numColumns is AUTO_FIT; once a count is stored here, later measures
			// keep it even if the width changes.
			if (columnWidth > 0) {
				//总宽度
				int totalWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);
				//比较粗略地得出列数
				int calculatedNumColumns = totalWidth / columnWidth; 
				if (calculatedNumColumns > 0) {
					// Example: width 1000, columnWidth 300, spacing 60 gives 1000/300 = 3, but
					// 3*300+2*60 = 1020 > 1000, so it drops to 2, where 660 fits.
					int calculatedExpandedWidth = calculatedNumColumns * columnWidth //列数*单个item占据的宽度
							+ (calculatedNumColumns - 1) * horizontalSpacing; //加上列间距
					while (calculatedNumColumns != 1
							&& calculatedExpandedWidth > totalWidth) { //列数最少为1
						calculatedNumColumns--;
						calculatedExpandedWidth = calculatedNumColumns
								* columnWidth + (calculatedNumColumns - 1)
								* horizontalSpacing;
					}
					numColumns = calculatedNumColumns; //列数
				} else {
					numColumns = 1; //宽度不足一列，显示为1列
				}
			} else {
				// With no column width set, two columns are used.
				numColumns = 2;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every event before onTouchEvent, so the long press is armed and cancelled even
		// when a child consumes the touch.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			always_ACTION_DOWN_Process(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			always_ACTION_MOVE_Process(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			always_ACTION_UP_Process(ev);
			break;
		}
		// Always passed on, so the hooks above only observe and the grid and its children still
		// handle the event.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	/** 
	 * 拖动中处理触摸事件：
	 * 1.移动图像 2.换位置 3.自动滚动
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		// While dragging, every event is consumed, so the grid does not scroll or click on its
		// own.
		if (isDragging && dragImageView != null) { //拖动中
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();  
				moveY = (int) ev.getY();
				onDragMove(moveX, moveY);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				//拖动完毕
				finishDrag();
				isDragging = false;
				break;
			}
			return true;
		} else {
			return super.onTouchEvent(ev); //其它事件
		}
	}
	
	
	/**
	 * GridView Touch Dowm事件
	 * @param ev
	 */
	private void always_ACTION_DOWN_Process(MotionEvent ev){
		downX = (int) ev.getX();//获得当前落点在gridView中的位置
		downY = (int) ev.getY();
		
		//位于点击位置的GridView item Index
		dragPosition = pointToPosition(downX, downY);
		// A touch outside any item, or on fixedPosition, arms no long press and leaves the earlier
		// dragView in place.
		if (dragPosition == AdapterView.INVALID_POSITION) {
			return;
		}
		
		if (dragPosition == DragGridView.fixedPosition) {
			return;
		}
		
		//使用Handler延时处理长按事件
		handler.postDelayed(longPressTask, dragResponseMS);
		
		// Subtracting the first visible position turns the adapter position into an index among
		// the on-screen children.
		dragView = getChildAt(dragPosition - getFirstVisiblePosition());
		
		downYDelta = downY - dragView.getTop();//按下点到item顶部的距离
		downXDelta = downX - dragView.getLeft();
		
		//DragGridView在屏幕中的偏移量
		downTopOffsetY = (int) (ev.getRawY() - downY);
		downLeftOffsetX = (int) (ev.getRawX() - downX);
		
		topEdge = getHeight() / 5;
		bottomEdge = getHeight() * 4 / 5;
		
		//获取DragView 图像
		dragView.setDrawingCacheEnabled(true); 
		//获取存放该图像对于的Bitmap对象
		dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
		//取消拖拽缓存
		dragView.destroyDrawingCache(); 
	}
	
	private void always_ACTION_MOVE_Process(MotionEvent ev){
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		
		//移出按下的item则取消长按
		if(!isPointInView(dragView, x, y)){
			handler.removeCallbacks(longPressTask);
		}
	}
	
	private void always_ACTION_UP_Process(MotionEvent ev){
		handler.removeCallbacks(longPressTask);
		handler.removeCallbacks(scrollTask);
	}
	
	private void finishDrag(){
		// dragPosition follows each swap, so this is the slot that was hidden; setHideItem(-1)
		// then clears the adapter's hidden slot.
		View view = getChildAt(dragPosition - getFirstVisiblePosition()); 
		if(view != null){
			view.setVisibility(View.VISIBLE);
		}
		dragAdapter.setHideItem(-1);
		removeDragImage();
	}
	
	/**
	 * getLeft and getTop are relative to the grid, matching the view-local event coordinates; a
	 * null view counts as outside.
	 */
	private boolean isPointInView(View view ,int rx,int ry){
		if(view==null)return false;
		int left = view.getLeft();
		int top = view.getTop();
		if(rx >= left &&
				rx <= left+view.getWidth() &&
					ry >= top &&
						ry <= top+view.getHeight()){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter, null included, throws after super.setAdapter has already been
		// applied.
		if (adapter instanceof DragAdapter) {
			dragAdapter = (DragAdapter) adapter;
		} else {
			throw new IllegalStateException("alex,没有设置adapter");
		}
	}

	private long dragResponseMS = 800;
	/**
	 * 修改长按的响应时间
	 * @param dragResponseMS
	 */
	public void setDragResponseMS(long dragResponseMS) {
		// Read when the next down posts the long-press task, so a press already pending keeps its
		// old delay.
		this.dragResponseMS = dragResponseMS;
	}
	

	/**
	 * Values kept by the overridden setters below for the column computation in onMeasure.
	 */
	private int columnWidth;
	private boolean numColumnsSet;
	private int horizontalSpacing;

	@Override
	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		this.columnWidth = columnWidth;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		numColumnsSet = true;
		this.numColumns = numColumns;
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		this.horizontalSpacing = horizontalSpacing;
	}
}
