/*
 * Data binding mapper for a single layout, fragment_swipelayout_recycleview. getLayoutId turns a
 * view tag into a layout id through LayoutTags, and getDataBinder turns a layout id plus the root
 * view's tag into a FragmentSwipelayoutRecycleviewBinding. collectDependencies adds the base
 * adapters mapper.
 */
package com.obvovik.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import shared.common.app.databinding.FragmentSwipelayoutRecycleviewBinding;
import com.weldeto.haitangjiaoyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl
  extends DataBinderMapper
{
  // Maps each layout resource to its internal binding index.
  public static final SparseIntArray layoutIds = new SparseIntArray(1);
  
  static
  {
    layoutIds.put(R.layout.fragment_swipelayout_recycleview, 1);
  }
  
  @Override
  public List<DataBinderMapper> collectDependencies()
  {
    ArrayList<DataBinderMapper> _result = new ArrayList(1);
    _result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return _result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
  {
    // SparseIntArray.get returns 0 for an unmapped key, which fails the > 0 check, so any unlisted
    // layout reaches return null and gets no binding.
    int _localizedLayoutId = layoutIds.get(layoutId);
    if (_localizedLayoutId > 0)
    {
      Object _tag = view.getTag();
      if (_tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (_localizedLayoutId)
      {
        case 1 : 
          // Only this exact tag ending in _0 is accepted, and any other tag on a view of this
          // layout throws rather than binding.
          if ("layout/fragment_swipelayout_recycleview_0".equals(_tag)) {
            return new FragmentSwipelayoutRecycleviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_swipelayout_recycleview is invalid. Received: " + _tag);
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag)
  {
    // A null or unknown tag yields 0, which is never a valid R.layout id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.layoutTagIds.get(tag);
    return tmpVal != null ? tmpVal.intValue() : 0;
  }
  
  // Maps view tags to layout resource ids.
  public static class LayoutTags
  {
    public static final HashMap<String, Integer> layoutTagIds = new HashMap(1);
    
    static
    {
      layoutTagIds.put("layout/fragment_swipelayout_recycleview_0", Integer.valueOf(R.layout.fragment_swipelayout_recycleview));
    }
  }
}
