/*
 * Quantity stepper built from a minus button, an editable amount field and a plus button, kept in
 * step through the field's text. Clicks change amount by one and write it to the text; every text
 * change, including those writes, runs afterTextChanged, which cleans the input, parses it back
 * into amount, caps it at goods_storage and notifies OnAmountChangeListener. isIntegerMode decides
 * whether text is shown and accepted as whole numbers or as decimals with at most two places.
 * Sizes come from styled attributes read once in the constructor.
 */
package com.galsavik.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galsavik.driver.R;

import adapter.StyleableArrays;

public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    public EditText etAmount;
    public Button btnDecrease;
    public Button btnIncrease;
    /**
     * The value of record: clicks and setAmount write it into etAmount, and afterTextChanged
     * parses the text back into it.
     */
    public double amount = 0;
    /**
     * Upper bound for amount; afterTextChanged replaces larger input with this value.
     */
    public int goods_storage = 1000;
    public OnAmountChangeListener onAmountChangeListener;
    public boolean isIntegerMode = false;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = findViewById(R.id.etAmount);
        btnDecrease = findViewById(R.id.btnDecrease);
        btnIncrease = findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableArrays.attrIdsFirst);
        // Indices are positions in StyleableArrays.attrIdsFirst; the defaults of 35 and 100 are
        // raw pixels, while the text size default is 12sp converted to pixels.
        int buttonWidth = typedArray.getDimensionPixelSize(1, 35);
        int editTextWidth = typedArray.getDimensionPixelSize(3, 100);
        int textSize = typedArray.getDimensionPixelSize(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // 0 means no button text size was given, so the buttons keep the size from the inflated
        // layout.
        int buttonTextSize = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        // One LayoutParams object is shared by both buttons.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(buttonParams);
        btnIncrease.setLayoutParams(buttonParams);
        if (buttonTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        }
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(editTextWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(etParams);
        if (textSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDecrease) {
            // Decrease needs at least 1, so this button never takes amount below 0; 0.5 stays 0.5.
            if (amount >= 1) {
                amount--;
                if (isIntegerMode) {
                    etAmount.setText((int) amount + "");
                } else {
                    // Decimal mode shows Double's text form, so 3 appears as 3.0.
                    etAmount.setText(amount + "");
                }
            }
        } else if (id == R.id.btnIncrease) {
            // Only the current value is checked, so 999.5 with a limit of 1000 steps to 1000.5;
            // the setText then runs afterTextChanged, which resets it to 1000.
            if (amount < goods_storage) {
                amount++;
                if (isIntegerMode) {
                    etAmount.setText((int) amount + "");
                } else {
                    etAmount.setText(amount + "");
                }
            }
        }
        etAmount.clearFocus();
        // The setText above has already run afterTextChanged, which also notifies, so one click
        // can reach the listener more than once.
        if (onAmountChangeListener != null) {
            onAmountChangeListener.onAmountChanged(this,amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text means 0; each setText in this method re-enters it with the new text, which is
        // parsed again.
        if (s.toString().isEmpty()) {
            amount = 0;
        } else {
            String amountStr = s.toString();
            if (isIntegerMode) {
                // Example in integer mode: 0.5 loses the dot to become 05, then its leading zero,
                // ending as 5.
                if (amountStr.contains("."))
                {
                    amountStr = amountStr.replaceAll("\\.",""); //删除.
                    if (amountStr.length() >= 2 && amountStr.startsWith("0")) { //删除多余0
                        amountStr = amountStr.substring(1);
                    }
                    etAmount.setText(amountStr);
                    etAmount.setSelection(etAmount.getText().length());
                }

                // Strips one leading zero per pass: 007 becomes 07 here, and the re-entrant call
                // from setText turns it into 7.
                if (amountStr.length() >= 2 && amountStr.startsWith("0")) { //删除多余0
                    amountStr = amountStr.substring(1); //截取从1开始到结尾字符串
                    etAmount.setText(amountStr);
                    etAmount.setSelection(etAmount.getText().length());
                }
                // An empty result, such as typing only a dot, counts as 0.
                amount = amountStr.isEmpty() ? 0 : Double.parseDouble(amountStr);
            } else {
                // A zero before a dot is kept, so 0.5 stays while 05 becomes 5.
                if (amountStr.length() >= 2 && amountStr.startsWith("0") && !amountStr.startsWith("0.")) { //删除多余0 除了0.
                    amountStr = amountStr.substring(1); //截取从1开始到结尾字符串
                    etAmount.setText(amountStr);
                    etAmount.setSelection(etAmount.getText().length());
                    amount = Double.parseDouble(amountStr);
                } else {
                    try {
                        amount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }
                // Digits past the second decimal place are cut, not rounded: 1.239 becomes 1.23.
                if (amountStr.contains(".")) //仅保留2位小数
                {
                    int dotIndex = amountStr.lastIndexOf(".");
                    if (dotIndex != -1 && amountStr.length() > dotIndex + 3)
                    {
                        amountStr = amountStr.substring(0, dotIndex + 3);
                        etAmount.setText(amountStr);
                        etAmount.setSelection(etAmount.getText().length());
                        amount = Double.parseDouble(amountStr);
                    }
                }
            }

        }

        // Over the limit, the text is replaced with goods_storage and the listener is skipped in
        // this pass; the re-entrant call for the new text notifies with the capped value.
        if (amount > goods_storage) {
            if (isIntegerMode) {
                etAmount.setText(goods_storage + "");
                etAmount.setSelection((goods_storage + "").length());
            } else {
                etAmount.setText(goods_storage + "");
            }
            etAmount.setSelection((goods_storage + "").length());
        } else if (onAmountChangeListener != null) {
            onAmountChangeListener.onAmountChanged(this, amount);
        }
    }


    /**
     * Truncates toward zero, so 2.9 gives 2.
     */
    public int getIntAmount() {
        return (int) amount;
    }

    public double getDoubleAmount() {
        return amount;
    }

    /**
     * Writing the text runs afterTextChanged, which may reformat or cap the value and then
     * notifies the listener.
     */
    public void setAmount(double amount) {
        this.amount = amount;
        if (isIntegerMode) {
            etAmount.setText((int) amount+"");
        } else {
            etAmount.setText(amount + "");
        }
    }

    /**
     * Only stores the limit; a current amount above it is not reduced until the next text change.
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }


    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.onAmountChangeListener = onAmountChangeListener;
    }


    /**
     * Called with this view and the new amount after clicks and text edits.
     */
    public interface OnAmountChangeListener {
        void onAmountChanged(View view, double amount);
    }
}
