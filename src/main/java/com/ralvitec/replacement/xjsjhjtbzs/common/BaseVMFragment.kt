package com.ralvitec.replacement.xjsjhjtbzs.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** A fragment with a view model: inflates getLayoutId(), makes the view model, then runs initView() and initData(). */
abstract class BaseVMFragment<VM : ViewModel> : Fragment() {
    var viewModel: VM? = null
    private val views = mutableMapOf<Int, View>()

    abstract fun getLayoutId(): Int

    abstract fun initViewModel(): VM

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = initViewModel()
        initView()
        initData()
    }

    /** Looks a view up in the fragment's view and keeps it once found. */
    open fun findCachedViewById(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    open fun clearViewCache() {
        views.clear()
    }
}
