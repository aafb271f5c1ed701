/*
 * A ViewPager whose touch handlers catch any IllegalArgumentException thrown by the superclass,
 * print the stack trace and return false instead of crashing.
 */
package com.ElvoLix.Pakistani_Urdu_Recipes;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagesnew extends ViewPager
{

    public ViewPagesnew(Context context) {
        super(context);
    }

    public ViewPagesnew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
       // A result of false means the pager neither consumes nor intercepts the event, so it passes
       // on to other views.
       boolean result = false;

        try{
            result = super.onTouchEvent(ev);
            return result;
        }
        catch (IllegalArgumentException ex )
        {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        try{
            result = super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException ex)
        {
            ex.printStackTrace();
        }
        return result;
    }
}
