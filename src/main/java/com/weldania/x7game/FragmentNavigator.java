package com.weldania.x7game;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FragmentNavigator {
    /**
     * Both this method and replaceFragmentWithBackStack push a back stack entry.
     */
    void replaceFragmentWithArgs(@NonNull Class<? extends BaseBindingFragment<?>> fragCls,
                                 @Nullable Bundle args);

    /**
     * 替换 Fragment 并加入返回栈，可同时传 {@link Bundle}。
     *
     * @param fragCls 目标 Fragment 类型
     * @param args    参数
     * @param tag     用于 {@link #popBackStackTo(String)} 时定位
     */
    void replaceFragmentWithBackStack(@NonNull Class<? extends BaseBindingFragment<?>> fragCls,
                                      @Nullable Bundle args, @Nullable String tag);

    /**
     * 依据名字 {@code tag} 移除之前压栈的 Fragment。
     */
    void popBackStackTo(String tag);

    /**
     * Unlike replaceFragmentWithArgs, this adds no back stack entry.
     */
    void replaceFragment(@NonNull Class<? extends BaseBindingFragment<?>> fragCls);

    void popAndRemove(BaseBindingFragment<?> fragment);

    void navigateTo(@NonNull Class<? extends BaseBindingFragment<?>> fragment);
}
