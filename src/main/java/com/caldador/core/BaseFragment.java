/*
 * Base class for support-library fragments that inflates a subclass-supplied layout and then calls
 * the subclass's view setup and data setup hooks in that order. The inflated root is kept in
 * mainView, and the view lookup, toast and context helpers all go through it or through the
 * hosting activity. The static factories create fragments by reflection and attach an arguments
 * bundle.
 */
package com.caldador.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public abstract class  BaseFragment extends Fragment {
    /**
     * Root of the inflated layout; findViewById and the getter helpers search only inside it, so
     * they work only after onCreateView has run.
     */
    protected ViewGroup mainView;
    /**
     * Set in onDestroy before the superclass call, so subclasses can check it to skip work that
     * arrives after teardown.
     */
    protected boolean isDestroyed;
    /**
     * 初始化数据
     */
    public abstract void onInitData();

    @LayoutRes
    public abstract int createViewById();
    /**
     * 初始化布局
     */
    public abstract void onInitView();

    @NonNull
    public View createView(){
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int resid=createViewById();
        // A zero resource id means the subclass gave no layout, so creation fails instead of
        // inflating nothing.
        if (resid==0){
            throw new RuntimeException("Have you forget to set a layout for this fragment?");
        }
        // The cast requires the layout's root element to be a ViewGroup.
        mainView= (ViewGroup) LayoutInflater.from(getActivity()).inflate(resid, null);
        // Falls back to the subclass-built view when inflation produced nothing.
        if (mainView==null){
            mainView=(ViewGroup)createView();
        }
        // Views are set up before data, so onInitData can use views found in onInitView.
        onInitView();
        onInitData();
        return mainView;
    }

/**
     * 建议使用#getInstance(Class clazz, Bundle arguments)
     * @param className 需要启动的Fragment类名
     *  内部类时以$分割用 . Class.getName() 不得使用getSimpleName()
     * @param arguments 所需的参数打包
     * @return
     */
    @Deprecated
    public static Fragment getInstance(String className,Bundle arguments){
        BaseFragment baseFragment=null;
        try {
            // Needs a public no-argument constructor; any failure is printed and the method
            // returns null.
            baseFragment=(BaseFragment) Class.forName(className).newInstance();
            baseFragment.setArguments(arguments);
        }catch (Exception e){
            e.printStackTrace();
        }
        return baseFragment;
    }

    public String filterString(String text){
        // Both null and "" come back as "", so callers never get null.
        return TextUtils.isEmpty(text)?"":text;
    }
    /**
     *
     * @param clazz 需要启动的Fragment类
     *  内部类时以$分割用 . Class.getName() 不得使用getSimpleName()
     * @param arguments 所需的参数打包
     * @return
     */
     public static Fragment getInstance(Class clazz , Bundle arguments){
        // getName gives the binary name, such as Outer$Inner for nested classes, which
        // Class.forName accepts.
        return getInstance(clazz.getName(), arguments);
    }
    /**
     * 获取文本控件
     * @param resid
     * @return
     */
    protected TextView getTextView(int resid){

        return ((TextView)findViewById(resid));
    }

    /**
     * 获取文本控件
     * @param resid
     * @return
     */
    protected TextView getTextView(int resid, View.OnClickListener listener){
        findViewById(resid).setOnClickListener(listener);
        return ((TextView)findViewById(resid));
    }
    protected EditText getEditText(int resid){

        return ((EditText)findViewById(resid));
    }
    protected EditText getEditText(int resid, View.OnClickListener listener){
        findViewById(resid).setOnClickListener(listener);
        return ((EditText)findViewById(resid));
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resid) {
        Toast.makeText(getActivity(), getResources().getString(resid), Toast.LENGTH_SHORT).show();
    }
    protected View findViewById(int resid){

        return mainView.findViewById(resid);
    }
    @Override
    public void onDestroy() {
        isDestroyed=true;
        super.onDestroy();
    }

    public BaseActivity getBaseActivity(){
        // The cast throws if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }
    /** support-v4 19.1.0 的 Fragment 还没有 getContext() */
    public Context getContext(){
        return getActivity();
    }
    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }
}
