package cc.zentelin.chedan.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import cc.zentelin.chedan.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 下拉展开的头部布局 (the profile header of OtherActivity).
 * Children: the first is the header (holding R.id.header_avatar and R.id.username), the second the
 * body, a FrameLayout (R.id.listviewContainer) whose child is middleView (R.id.tab_bar, a vertical
 * LinearLayout with the tabs and the ViewPager). middleView is as tall as this layout under its top
 * padding, and the content is scrolled: scrollY 0 shows the header (Open), scrollY maxOffset hides
 * it (Close). A downward
 * drag opens the header only when the controller (the current list) is at its top; an upward drag
 * closes an open header. While the header moves, the avatar and the title shrink with it.
 */
public class PullLayout extends LinearLayout {

	enum Status {
		Open, Close
	}

	private static final int DURATION = 300;

	/** Set when the pager height was fitted to the open header (OtherPageChangeListener, OtherTabClickListener). */
	public boolean expanded = false;

	Status status = Status.Close;
	/** True while the open or close animation runs. */
	boolean animating = false;
	/** The header height, known after the first layout (PullLayoutHeaderListener); 0 before. */
	int maxOffset = 0;
	View header;
	View middleView;
	View avatarImage;
	int avatarHeight;
	int avatarWidth;
	View titleText;
	int titleHeight;
	int titleWidth;

	private CanScrollUpChecker controller;
	private ObjectAnimator animator;
	private boolean dragging = false;
	private float downX;
	private float downY;
	private float lastY;
	private int touchSlop;

	public PullLayout(Context context) {
		this(context, null);
	}

	public PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = getChildAt(0);
		middleView = findViewById(R.id.tab_bar);
		avatarImage = findViewById(R.id.header_avatar);
		titleText = findViewById(R.id.username);

		header.getViewTreeObserver().addOnGlobalLayoutListener(new PullLayoutHeaderListener(this));
		header.setOnClickListener(new PullLayoutNoOpClickListener(this));
		if (avatarImage != null) {
			avatarImage.getViewTreeObserver().addOnGlobalLayoutListener(new PullLayoutAvatarSizeListener(this));
			avatarImage.setOnClickListener(new PullLayoutAvatarClickListener(this));
		}
		if (titleText != null) {
			titleText.getViewTreeObserver().addOnGlobalLayoutListener(new PullLayoutTitleSizeListener(this));
			titleText.setOnClickListener(new PullLayoutTitleClickListener(this));
		}
	}

	/**
	 * The list that decides whether a downward drag may open the header.
	 */
	public void setController(CanScrollUpChecker controller) {
		this.controller = controller;
	}

	public boolean isOpen() {
		return status == Status.Open;
	}

	public void toggle() {
		if (isOpen()) {
			close();
		} else {
			open();
		}
	}

	/**
	 * Shows the header. Before the header has been measured only the state is set; the next layout
	 * pass scrolls to it.
	 */
	public void open() {
		if (maxOffset <= 0) {
			status = Status.Open;
			scrollTo(0, 0);
			return;
		}
		animateTo(0, new PullLayoutOpenAnimationListener(this));
	}

	public void close() {
		if (maxOffset <= 0) {
			status = Status.Close;
			return;
		}
		animateTo(maxOffset, new PullLayoutCloseAnimationListener(this));
	}

	private void animateTo(int y, Animator.AnimatorListener listener) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y);
		animator.setDuration(DURATION);
		animator.addListener(listener);
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The body fills the space under the top padding once the header is scrolled away.
		// PullLayoutHeaderListener takes the header's height off middleView once, so the body
		// starts that much taller and middleView ends up as tall as the folded space.
		if (getChildCount() > 1) {
			View body = getChildAt(1);
			body.measure(MeasureSpec.makeMeasureSpec(body.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
							+ header.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Outside a drag or an animation the scroll always matches the status.
		if (!animating && !dragging) {
			scrollTo(0, status == Status.Open ? 0 : maxOffset);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (maxOffset <= 0) {
			return;
		}
		// 0 when open, 1 when closed.
		float fraction = Math.min(1f, Math.max(0f, (float) t / maxOffset));
		if (avatarImage != null && avatarHeight > 0) {
			ViewHelper.setPivotX(avatarImage, avatarWidth / 2f);
			ViewHelper.setPivotY(avatarImage, avatarHeight);
			ViewHelper.setScaleX(avatarImage, 1f - fraction * 0.5f);
			ViewHelper.setScaleY(avatarImage, 1f - fraction * 0.5f);
		}
		if (titleText != null && titleHeight > 0) {
			ViewHelper.setPivotX(titleText, titleWidth / 2f);
			ViewHelper.setPivotY(titleText, titleHeight);
			ViewHelper.setScaleX(titleText, 1f - fraction * 0.2f);
			ViewHelper.setScaleY(titleText, 1f - fraction * 0.2f);
		}
	}

	/**
	 * A vertical drag past the touch slop is taken when it may move the header.
	 */
	private boolean canDrag(float dx, float dy) {
		if (maxOffset <= 0 || animating || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		if (dy > 0) {
			return status == Status.Close && controller != null && controller.canScrollUp();
		}
		return status == Status.Open;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canDrag(ev.getX() - downX, ev.getY() - downY)) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = downY;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				if (!canDrag(ev.getX() - downX, ev.getY() - downY)) {
					return true;
				}
				dragging = true;
				lastY = ev.getY();
			}
			int y = getScrollY() - (int) (ev.getY() - lastY);
			scrollTo(0, Math.max(0, Math.min(maxOffset, y)));
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Released past half way goes on to that side.
				if (getScrollY() < maxOffset / 2) {
					open();
				} else {
					close();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
