/*
 * Maps layout resource ids and view tags to binding objects for 22 layouts. In getDataBinder, a
 * layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local number from 1 to
 * 22. That number selects a switch branch, which checks the root view's tag string and then
 * constructs the matching binding implementation. getLayoutId works in the opposite direction,
 * turning a tag string back into a layout resource id through InnerLayoutIdLookup, and
 * convertBrIdToString resolves ids through InnerBrLookup. Every table is static and filled once by
 * a static initializer, so instances hold no state of their own.
 */
package com.bravador.blife;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravador.blife.databinding.ActivityCalendarBindingImpl;
import com.bravador.blife.databinding.ActivityClubCreateBindingImpl;
import com.bravador.blife.databinding.ActivityClubDetailBindingImpl;
import com.bravador.blife.databinding.ActivityClubEditBindingImpl;
import com.bravador.blife.databinding.ActivityClubHomeBindingImpl;
import com.bravador.blife.databinding.ActivityClubMemberBindingImpl;
import com.bravador.blife.databinding.ActivityClubNotiBindingImpl;
import com.bravador.blife.databinding.ActivityClubSettingBindingImpl;
import com.bravador.blife.databinding.ActivityRegisterDeviceBindingImpl;
import com.bravador.blife.databinding.ActivityResetPasswordBindingImpl;
import com.bravador.blife.databinding.DialogClubnotiBindingImpl;
import com.bravador.blife.databinding.DialogClubnotiEditBindingImpl;
import com.bravador.blife.databinding.DialogCreateClubBindingImpl;
import com.bravador.blife.databinding.DialogStepChartBindingImpl;
import com.bravador.blife.databinding.ListitemAllclubBindingImpl;
import com.bravador.blife.databinding.ListitemClubNotiBindingImpl;
import com.bravador.blife.databinding.ListitemClubdetailRankingBindingImpl;
import com.bravador.blife.databinding.ListitemClubmemberBindingImpl;
import com.bravador.blife.databinding.ListitemMyclubBindingImpl;
import com.bravador.blife.databinding.ViewCalendarActivityItemBindingImpl;
import com.bravador.blife.databinding.ViewDrawLayoutBindingImpl;
import com.bravador.blife.databinding.ViewHealthBannerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each LAYOUT_ constant names one branch in getDataBinder. The tag string checked in a branch must
 * match the key for that layout in InnerLayoutIdLookup, or a layout can be resolved in one
 * direction but not the other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, which leaves
   * 0 free to mean the layout is not handled here. Adding a layout means taking the next unused
   * number, 23, and adding its put below, its switch case and its tag key in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYCALENDAR = 1;

  private static final int LAYOUT_ACTIVITYCLUBCREATE = 2;

  private static final int LAYOUT_ACTIVITYCLUBDETAIL = 3;

  private static final int LAYOUT_ACTIVITYCLUBEDIT = 4;

  private static final int LAYOUT_ACTIVITYCLUBHOME = 5;

  private static final int LAYOUT_ACTIVITYCLUBMEMBER = 6;

  private static final int LAYOUT_ACTIVITYCLUBNOTI = 7;

  private static final int LAYOUT_ACTIVITYCLUBSETTING = 8;

  private static final int LAYOUT_ACTIVITYREGISTERDEVICE = 9;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 10;

  private static final int LAYOUT_DIALOGCLUBNOTI = 11;

  private static final int LAYOUT_DIALOGCLUBNOTIEDIT = 12;

  private static final int LAYOUT_DIALOGCREATECLUB = 13;

  private static final int LAYOUT_DIALOGSTEPCHART = 14;

  private static final int LAYOUT_LISTITEMALLCLUB = 15;

  private static final int LAYOUT_LISTITEMCLUBNOTI = 16;

  private static final int LAYOUT_LISTITEMCLUBDETAILRANKING = 17;

  private static final int LAYOUT_LISTITEMCLUBMEMBER = 18;

  private static final int LAYOUT_LISTITEMMYCLUB = 19;

  private static final int LAYOUT_VIEWCALENDARACTIVITYITEM = 20;

  private static final int LAYOUT_VIEWDRAWLAYOUT = 21;

  private static final int LAYOUT_VIEWHEALTHBANNER = 22;

  /**
   * Keyed by layout resource id and valued by local number, with an initial capacity of 22 to
   * match the 22 entries the static block stores.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Runs once, when the class is initialised, so the table is complete before any getDataBinder
    // call reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_calendar, LAYOUT_ACTIVITYCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_club_create, LAYOUT_ACTIVITYCLUBCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_club_detail, LAYOUT_ACTIVITYCLUBDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_club_edit, LAYOUT_ACTIVITYCLUBEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_club_home, LAYOUT_ACTIVITYCLUBHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_club_member, LAYOUT_ACTIVITYCLUBMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_club_noti, LAYOUT_ACTIVITYCLUBNOTI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_club_setting, LAYOUT_ACTIVITYCLUBSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_register_device, LAYOUT_ACTIVITYREGISTERDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.dialog_clubnoti, LAYOUT_DIALOGCLUBNOTI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.dialog_clubnoti_edit, LAYOUT_DIALOGCLUBNOTIEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.dialog_create_club, LAYOUT_DIALOGCREATECLUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.dialog_step_chart, LAYOUT_DIALOGSTEPCHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.listitem_allclub, LAYOUT_LISTITEMALLCLUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.listitem_club_noti, LAYOUT_LISTITEMCLUBNOTI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.listitem_clubdetail_ranking, LAYOUT_LISTITEMCLUBDETAILRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.listitem_clubmember, LAYOUT_LISTITEMCLUBMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.listitem_myclub, LAYOUT_LISTITEMMYCLUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.view_calendar_activity_item, LAYOUT_VIEWCALENDARACTIVITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.view_draw_layout, LAYOUT_VIEWDRAWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravador.blife.R.layout.view_health_banner, LAYOUT_VIEWHEALTHBANNER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked case: passing R.layout.dialog_step_chart yields 14, which enters the
    // LAYOUT_DIALOGSTEPCHART branch. If the tag equals "layout/dialog_step_chart_0", the branch
    // returns a new DialogStepChartBindingImpl. An id missing from the table yields 0, skips the
    // whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled, so views from other layouts
      // are never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A handled layout whose view has no tag fails with a RuntimeException rather than
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case below has the same shape: compare the tag with one fixed string, then either
      // construct that layout's binding or throw. No branch falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCALENDAR: {
          // equals is called on the string literal, so a tag that is not a String simply fails the
          // comparison and reaches the IllegalArgumentException, whose message includes the
          // received tag.
          if("layout/activity_calendar_0".equals(tag)) {
            return new ActivityCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLUBCREATE: {
          if("layout/activity_club_create_0".equals(tag)) {
            return new ActivityClubCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_club_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLUBDETAIL: {
          if("layout/activity_club_detail_0".equals(tag)) {
            return new ActivityClubDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_club_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLUBEDIT: {
          if("layout/activity_club_edit_0".equals(tag)) {
            return new ActivityClubEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_club_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLUBHOME: {
          if("layout/activity_club_home_0".equals(tag)) {
            return new ActivityClubHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_club_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLUBMEMBER: {
          if("layout/activity_club_member_0".equals(tag)) {
            return new ActivityClubMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_club_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLUBNOTI: {
          if("layout/activity_club_noti_0".equals(tag)) {
            return new ActivityClubNotiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_club_noti is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLUBSETTING: {
          if("layout/activity_club_setting_0".equals(tag)) {
            return new ActivityClubSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_club_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERDEVICE: {
          if("layout/activity_register_device_0".equals(tag)) {
            return new ActivityRegisterDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCLUBNOTI: {
          if("layout/dialog_clubnoti_0".equals(tag)) {
            return new DialogClubnotiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_clubnoti is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCLUBNOTIEDIT: {
          if("layout/dialog_clubnoti_edit_0".equals(tag)) {
            return new DialogClubnotiEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_clubnoti_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREATECLUB: {
          if("layout/dialog_create_club_0".equals(tag)) {
            return new DialogCreateClubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_create_club is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTEPCHART: {
          if("layout/dialog_step_chart_0".equals(tag)) {
            return new DialogStepChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_step_chart is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMALLCLUB: {
          if("layout/listitem_allclub_0".equals(tag)) {
            return new ListitemAllclubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_allclub is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCLUBNOTI: {
          if("layout/listitem_club_noti_0".equals(tag)) {
            return new ListitemClubNotiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_club_noti is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCLUBDETAILRANKING: {
          if("layout/listitem_clubdetail_ranking_0".equals(tag)) {
            return new ListitemClubdetailRankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_clubdetail_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCLUBMEMBER: {
          if("layout/listitem_clubmember_0".equals(tag)) {
            return new ListitemClubmemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_clubmember is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMYCLUB: {
          if("layout/listitem_myclub_0".equals(tag)) {
            return new ListitemMyclubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_myclub is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCALENDARACTIVITYITEM: {
          if("layout/view_calendar_activity_item_0".equals(tag)) {
            return new ViewCalendarActivityItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_calendar_activity_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDRAWLAYOUT: {
          if("layout/view_draw_layout_0".equals(tag)) {
            return new ViewDrawLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_draw_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHEALTHBANNER: {
          if("layout/view_health_banner_0".equals(tag)) {
            return new ViewHealthBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_health_banner is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, because each of the 22
    // local numbers has a branch that either returns or throws.
    return null;
  }

  /**
   * Array form of getDataBinder. A null or empty array returns null at once. For a handled layout,
   * only the first view's tag is inspected and it must be non-null; the method then returns null
   * in every case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same 0-means-unhandled rule as the single-view form.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Safe to index 0 here because the empty-array case has already returned.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The first reference to InnerLayoutIdLookup triggers its static initializer, so the map is
    // built on the first call rather than when this class loads. The Integer is unboxed only after
    // the null check, because unboxing null would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id not in the table, so only id 0 yields a name,
    // "_all", and every other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The returned list always holds exactly one freshly created mapper from the library's base
    // adapters package, and this method builds a new list on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is created on the first use of convertBrIdToString, not when the
   * outer class loads. It holds a single entry.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of the mapping that getDataBinder uses. Each key is the tag accepted by one branch and
   * each value is the resource id that INTERNAL_LAYOUT_ID_LOOKUP is keyed by. So getLayoutId(tag)
   * followed by INTERNAL_LAYOUT_ID_LOOKUP.get gives back that branch's local number: for
   * "layout/listitem_myclub_0", that is 19.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // The keys must stay identical to the literals compared in getDataBinder; a mismatch would
      // make getLayoutId return 0 for a tag that getDataBinder accepts.
      sKeys.put("layout/activity_calendar_0", com.bravador.blife.R.layout.activity_calendar);
      sKeys.put("layout/activity_club_create_0", com.bravador.blife.R.layout.activity_club_create);
      sKeys.put("layout/activity_club_detail_0", com.bravador.blife.R.layout.activity_club_detail);
      sKeys.put("layout/activity_club_edit_0", com.bravador.blife.R.layout.activity_club_edit);
      sKeys.put("layout/activity_club_home_0", com.bravador.blife.R.layout.activity_club_home);
      sKeys.put("layout/activity_club_member_0", com.bravador.blife.R.layout.activity_club_member);
      sKeys.put("layout/activity_club_noti_0", com.bravador.blife.R.layout.activity_club_noti);
      sKeys.put("layout/activity_club_setting_0", com.bravador.blife.R.layout.activity_club_setting);
      sKeys.put("layout/activity_register_device_0", com.bravador.blife.R.layout.activity_register_device);
      sKeys.put("layout/activity_reset_password_0", com.bravador.blife.R.layout.activity_reset_password);
      sKeys.put("layout/dialog_clubnoti_0", com.bravador.blife.R.layout.dialog_clubnoti);
      sKeys.put("layout/dialog_clubnoti_edit_0", com.bravador.blife.R.layout.dialog_clubnoti_edit);
      sKeys.put("layout/dialog_create_club_0", com.bravador.blife.R.layout.dialog_create_club);
      sKeys.put("layout/dialog_step_chart_0", com.bravador.blife.R.layout.dialog_step_chart);
      sKeys.put("layout/listitem_allclub_0", com.bravador.blife.R.layout.listitem_allclub);
      sKeys.put("layout/listitem_club_noti_0", com.bravador.blife.R.layout.listitem_club_noti);
      sKeys.put("layout/listitem_clubdetail_ranking_0", com.bravador.blife.R.layout.listitem_clubdetail_ranking);
      sKeys.put("layout/listitem_clubmember_0", com.bravador.blife.R.layout.listitem_clubmember);
      sKeys.put("layout/listitem_myclub_0", com.bravador.blife.R.layout.listitem_myclub);
      sKeys.put("layout/view_calendar_activity_item_0", com.bravador.blife.R.layout.view_calendar_activity_item);
      sKeys.put("layout/view_draw_layout_0", com.bravador.blife.R.layout.view_draw_layout);
      sKeys.put("layout/view_health_banner_0", com.bravador.blife.R.layout.view_health_banner);
    }
  }
}
