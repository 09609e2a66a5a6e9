// Stand-in for haibin CalendarView's com.haibin.calendarview.CalendarView (not on Maven Central).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A month grid in range-select mode, opening on today's month. The view is 8 equal rows:
 * row 0 is the header ("<", year-month, ">": a tap on its left/right third goes to the
 * previous/next month inside the range), row 1 the weekdays (Sunday first), rows 2-7 the weeks;
 * 7 equal columns. A tap on a day: an intercepted day goes to onCalendarInterceptClick, a day
 * outside setRange to onCalendarSelectOutOfRange; otherwise the first tap starts a range
 * (isEnd false) and a tap on the same or a later day ends it (isEnd true); a tap before the
 * start starts a new range. The month/week view classes are kept but not used for drawing.
 */
public class CalendarView extends View {

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        /**
         * This stub never calls it; in the library it reports a chosen range shorter or longer
         * than the allowed range length.
         */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shownYear;
    private int shownMonth;
    private int minKey = 19000101;
    private int maxKey = 20991231;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Class<?> monthViewClass;
    private Class<?> weekViewClass;
    private OnCalendarInterceptListener interceptListener;
    private OnCalendarRangeSelectListener rangeSelectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shownYear = getCurYear();
        shownMonth = getCurMonth();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxKey = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        invalidate();
    }

    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
    }

    public void setMonthView(Class<?> cls) {
        monthViewClass = cls;
    }

    public void setWeekView(Class<?> cls) {
        weekViewClass = cls;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    private void showMonth(int year, int month) {
        if (year == shownYear && month == shownMonth) return;
        // Only months that overlap the range can be shown.
        int first = year * 10000 + month * 100 + 1, last = first + 30;
        if (last < minKey || first > maxKey) return;
        shownYear = year;
        shownMonth = month;
        invalidate();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    /** Weekday column (0 = Sunday) of the 1st of the shown month. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInShownMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(7 * row, widthMeasureSpec), resolveSize(8 * row, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int row = (int) (event.getY() * 8 / getHeight());
        int col = (int) (event.getX() * 7 / getWidth());
        if (row == 0) {
            if (event.getX() < getWidth() / 3f) {
                showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
            } else if (event.getX() > getWidth() * 2 / 3f) {
                showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
            }
        } else if (row >= 2 && row < 8 && col >= 0 && col < 7) {
            int day = (row - 2) * 7 + col - firstColumn() + 1;
            if (day >= 1 && day <= daysInShownMonth()) onDayClick(new Calendar(shownYear, shownMonth, day));
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onDayClick(Calendar day) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        if (day.key() < minKey || day.key() > maxKey) {
            if (rangeSelectListener != null) rangeSelectListener.onCalendarSelectOutOfRange(day);
            return;
        }
        boolean isEnd = rangeStart != null && rangeEnd == null && day.key() >= rangeStart.key();
        if (isEnd) {
            rangeEnd = day;
        } else {
            rangeStart = day;
            rangeEnd = null;
        }
        invalidate();
        if (rangeSelectListener != null) rangeSelectListener.onCalendarRangeSelect(day, isEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowH = getHeight() / 8f, colW = getWidth() / 7f;
        paint.setTextSize(rowH * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
        float base = rowH * 0.65f;
        canvas.drawText("<", colW / 2f, base, paint);
        canvas.drawText(shownYear + "-" + shownMonth, getWidth() / 2f, base, paint);
        canvas.drawText(">", getWidth() - colW / 2f, base, paint);
        for (int c = 0; c < 7; c++) canvas.drawText(WEEK[c], colW * (c + 0.5f), rowH + base, paint);
        int first = firstColumn();
        int days = daysInShownMonth();
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float x = colW * (cell % 7), y = rowH * (2 + cell / 7);
            int key = shownYear * 10000 + shownMonth * 100 + d;
            if (rangeStart != null && key >= rangeStart.key()
                    && key <= (rangeEnd == null ? rangeStart.key() : rangeEnd.key())) {
                paint.setColor(0xFF3399FF);
                canvas.drawRect(x, y, x + colW, y + rowH, paint);
            }
            paint.setColor(key < minKey || key > maxKey ? 0xFFBBBBBB : 0xFF333333);
            canvas.drawText(String.valueOf(d), x + colW / 2f, y + base, paint);
        }
    }
}
