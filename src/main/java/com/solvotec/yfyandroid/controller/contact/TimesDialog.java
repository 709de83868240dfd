/*
 * Bottom-anchored dialog for choosing a start time and a duration, passed to a ResultHandlers
 * callback when the confirm text is tapped. show builds the dialog, then init sets picker ranges
 * and creates the shared TimeItem, then setListener wires the radio group; the radio listener
 * writes into that TimeItem, so init must come first. The first radio option locks the pickers at
 * a 09:00 start and an 8-hour duration, and the second unlocks them. list() copies the picker
 * values into the TimeItem and wraps it in a one-element list.
 */
package com.solvotec.yfyandroid.controller.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.common.timeselector.ResultHandlers;
import com.solvotec.yfyandroid.common.timeselector.TimeItem;
import com.solvotec.yfyandroid.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TimesDialog implements NumberPicker.OnValueChangeListener,NumberPicker.OnScrollListener,NumberPicker.Formatter {
    private ResultHandlers handler;
    public AlertDialog alertDialog;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public NumberPicker hourPickers;
    public NumberPicker minutePickers;
    public TextView confirm;
    public RadioGroup rg_title;
    public TimeItem time;
    /**
     * Labels for both minute pickers; a minute picker's value is an index into this array, so 0
     * means "00" and 1 means "30".
     */
    public String[] fen = {"00", "30",};
    public void show(Context context, ResultHandlers handler) {
        this.handler = handler;
        alertDialog = new AlertDialog.Builder(context).create();
        Window window = alertDialog.getWindow();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // The layout is set after show(), so it replaces the content the AlertDialog installs when
        // shown.
        alertDialog.show();
        window.setContentView(R.layout.time_selector);
        window.setGravity(Gravity.BOTTOM);//扩展至底部
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ScreenUtil.getInstance(context).getScreenWidth();
        // Full screen width from ScreenUtil, so the dialog spans the bottom edge.
        lp.width = width;
        window.setAttributes(lp);
        hourPicker=(NumberPicker)window.findViewById(R.id.hour_pv);
        minutePicker=(NumberPicker)window.findViewById(R.id.minute_pv);
        hourPickers=(NumberPicker)window.findViewById(R.id.hour_pv02);
        minutePickers=(NumberPicker)window.findViewById(R.id.minute_pv02);
        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values change by scrolling rather than typing.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPickers.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePickers.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        confirm=(TextView)window.findViewById(R.id.tv_select);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The handler receives the values at tap time; the dialog closes afterwards.
                 handler.handle(list());
                alertDialog.dismiss();
            }
        });
        rg_title=(RadioGroup)window.findViewById(R.id.rg_title);
        init();
        setListener();

    }
    private void setListener() {
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){

                    // Restores the values init sets, locks the pickers and sets the TimeItem flag
                    // to true as init does.
                    case R.id.vacation_radio_btn_1:
                        time.setFlag(true);
                        hourPicker.setValue(9);
                        hourPickers.setValue(8);
                        minutePicker.setValue(0);
                        minutePickers.setValue(0);
                        hourPicker.setEnabled(false);
                        hourPickers.setEnabled(false);
                        minutePicker.setEnabled(false);
                        minutePickers.setEnabled(false);
                        break;
                    // Unlocks the pickers, keeping their current values, and clears the flag.
                    case R.id.vacation_radio_btn_2:
                        hourPicker.setEnabled(true);
                        hourPickers.setEnabled(true);
                        minutePicker.setEnabled(true);
                        minutePickers.setEnabled(true);
                        time.setFlag(false);
                        break;

                }
            }
        });

    }

    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    /**
     * Pickers start disabled with the flag true, the same state the first radio option sets.
     */
    private void init() {
        hourPicker.setEnabled(false);
        hourPickers.setEnabled(false);
        minutePicker.setEnabled(false);
        minutePickers.setEnabled(false);
        time=new TimeItem();
        time.setFlag(true);
        hourPicker.setFormatter(this);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setOnScrollListener(this);
        // Range is set before the value because NumberPicker keeps its value within min..max; 24
        // is included in the range.
        hourPicker.setMaxValue(24);
        hourPicker.setMinValue(0);
        hourPicker.setValue(9);
        hourPickers.setMaxValue(24);
        hourPickers.setMinValue(0);
        hourPickers.setValue(8);
        minutePicker.setOnValueChangedListener(this);
        minutePicker.setOnScrollListener(this);
        // Displayed labels replace the numbers, and the max is the last index, 1.
        minutePicker.setDisplayedValues(fen);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(fen.length-1);
        minutePickers.setDisplayedValues(fen);
        minutePickers.setMinValue(0);
        minutePickers.setMaxValue(fen.length-1);
    }
    /**
     * Start time is the zero-padded hour plus the minute label, e.g. hour 9 with index 0 gives
     * "09:00". Duration uses the second pickers unpadded, e.g. 8 with index 1 gives "8时30分". The
     * same TimeItem instance is updated and returned on every call.
     */
    public  List<TimeItem> list(){
        String hour;
        String minute;

        if (hourPicker.getValue()<10){
            hour="0"+hourPicker.getValue();
        }else{
            hour=""+hourPicker.getValue()  ;
        }
        minute=""+fen[minutePicker.getValue()];
        List<TimeItem> list=new ArrayList<TimeItem>();

        String minutes;
        minutes=""+fen[minutePickers.getValue()];
        time.setDuration(hourPickers.getValue()+"时"+minutes+"分");
        time.setStartTime(hour + ":" + minute);
        list.add(time);
        return list;
    }


}
