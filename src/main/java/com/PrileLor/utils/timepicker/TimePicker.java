/*
 * Full-screen popup that hosts a ChooseTime picker and reports the chosen value through
 * OnPickerCallBack. Each constructor configures the ChooseTime (mode, date checks or item list)
 * before initPopWindow, because getDataPick builds the wheels from those settings. In list mode,
 * tapping Done reports the item text and index at once. In date mode it reports only when
 * compareDate accepts the selection, passing the selection as epoch milliseconds, and otherwise
 * leaves the popup open. Tapping the mask dismisses the popup without a callback.
 */
package com.PrileLor.utils.timepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ArrayRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.PrileLor.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePicker extends PopupWindow implements View.OnClickListener {

    private Context mContext;//上下文对象
    private View contentV;
    private LinearLayout timeViewContantor;
    private ChooseTime mChooseTime;
    private View dataPick;
    private OnPickerCallBack callBack;

    /**
     *
     * @param context           上下文
     * @param dimensionNumber   控件维度，1表示自定义选择项   4表示年月日时   其余表示年月日
     * @param callBack          选择完成的回调
     */
    public TimePicker(Context context,int dimensionNumber,OnPickerCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        mChooseTime = new ChooseTime(context, this);
        mChooseTime.SetDimensionNumber(dimensionNumber);
        initPopWindow();
    }

    /**
     *
     * @param context           上下文
     * @param dimensionNumber   控件维度，1表示自定义选择项   4表示年月日时   其余表示年月日
     * @param checkTime 如果等于真,  如果选择的日期比系统时间小将不会调用接口,Done按钮成暗色
     * @param callBack          选择完成的回调
     */
    public TimePicker(Context context,int dimensionNumber,boolean checkTime,OnPickerCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        mChooseTime = new ChooseTime(context, this);
        mChooseTime.SetDimensionNumber(dimensionNumber);
        mChooseTime.setCheckTime(checkTime);
        initPopWindow();
    }

    /**
     *
     * @param context           上下文
     * @param dimensionNumber   控件维度，1表示自定义选择项   4表示年月日时   其余表示年月日
     * @param checkTime         如果等于真,  如果选择的日期比系统时间小将不会调用接口,Done按钮成暗色
     * @param checkTimeAfter    如果等于真,  如果选择的日期比系统时间大将不会调用接口,Done按钮成暗色
     * @param callBack          选择完成的回调
     */
    public TimePicker(Context context,int dimensionNumber,boolean checkTime,boolean checkTimeAfter,OnPickerCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        mChooseTime = new ChooseTime(context, this);
        mChooseTime.SetDimensionNumber(dimensionNumber);
        mChooseTime.setCheckTime(checkTime);
        mChooseTime.setCheckTimeAfter(checkTimeAfter);
        initPopWindow();
    }

    /**
     *
     * @param context           上下文
     * @param dimensionNumber   控件维度
     * @param itemData    自定义选择项的数据
     * @param callBack          选择完成的回调
     */
    public TimePicker(Context context,int dimensionNumber,List<String> itemData,OnPickerCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        mChooseTime = new ChooseTime(context, this);
        mChooseTime.SetDimensionNumber(dimensionNumber);
        mChooseTime.SetList(itemData);
        initPopWindow();
    }

    /**
     *
     * @param context           上下文
     * @param dimensionNumber   控件维度
     * @param id    自定义选择项的数组资源
     * @param callBack          选择完成的回调
     */
    public TimePicker(Context context,int dimensionNumber,@ArrayRes int id,OnPickerCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        mChooseTime = new ChooseTime(context, this);
        mChooseTime.SetDimensionNumber(dimensionNumber);
        String[] stringArray = context.getResources().getStringArray(id);
        // Arrays.asList gives a fixed-size list backed by the resource array.
        List<String> itemData = Arrays.asList(stringArray);
        mChooseTime.SetList(itemData);
        initPopWindow();
    }


    private void initPopWindow(){
        contentV = LayoutInflater.from(mContext).inflate(R.layout.pop_time_picker, null);
        timeViewContantor = (LinearLayout) contentV.findViewById(R.id.timepick);
        // Passing this popup as the listener sends Done clicks to onClick.
        dataPick = mChooseTime.getDataPick(this);
        timeViewContantor.addView(dataPick);
        // The mask comes from the picker layout. In list mode it is made fully transparent with
        // colour 0; otherwise the layout's own background stays.
        View maskV = dataPick.findViewById(R.id.mask);
        maskV.setOnClickListener(this);
        if (mChooseTime.getDimensionnumber()==1){
            maskV.setBackground(new ColorDrawable(0));
        }

        setContentView(contentV);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PickerViewAnimStyle);
        update();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){


            //判断当前的控件维度，来决定是否有回调接口,点击事件，回调选择好的时间
            case R.id.done:
                if (mChooseTime.getDimensionnumber() == 1) {
                    // List mode skips compareDate and passes the selected index in the long
                    // parameter instead of a time.
                    callBack.pickerDone(mChooseTime.getTxt(),mChooseTime.getYear().getCurrentItem());
                    dismiss();
                } else {
                    // When the check fails nothing happens and the popup stays open, which the
                    // grey Done colour from setDoneButStyle signals.
                    if (mChooseTime.compareDate()) {
                        Calendar calendar = Calendar.getInstance();
                        // Zeroing first clears the milliseconds, which set() does not touch, so
                        // equal selections give equal times.
                        calendar.setTimeInMillis(0);
                        // The month index is already 0-based as Calendar expects, and the time
                        // uses the default time zone. Calendar is lenient by default, so a day
                        // beyond the month rolls forward: day 30 of February 2023 becomes 2 March,
                        // while getTxt reports 2023-02-02.
                        calendar.set(
                                mChooseTime.getYear().getCurrentItem()+1950,
                                mChooseTime.getMonth().getCurrentItem(),
                                mChooseTime.getDay().getCurrentItem()+1,
                                (mChooseTime.getDimensionnumber()==4) ? mChooseTime.getHour().getCurrentItem() : 0,
                                0,0);
                        callBack.pickerDone(mChooseTime.getTxt(),calendar.getTimeInMillis());
                        dismiss();
                    }
                }
                break;
            case R.id.mask:
                dismiss();
                break;
        }
    }

    public void show(View v){
        // Repeated calls while the popup is shown are ignored. v only supplies the window to
        // attach to, and 0,0 with no gravity places the popup at the top-left.
        if (!isShowing()) {
            showAtLocation(v,Gravity.NO_GRAVITY,0,0);
        }
    }

    public ChooseTime getmChooseTime() {
        return mChooseTime;
    }

    public interface OnPickerCallBack{
        /**
         * time holds epoch milliseconds in date mode and the selected item index in list mode.
         */
        void pickerDone(final String using_time, final long time );
    }
}
