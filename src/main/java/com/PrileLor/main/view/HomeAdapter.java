/*
 * Adapts a list of menu titles into rows. Each row is inflated from item_home and gets an icon
 * chosen by matching its title against nine fixed strings, plus a click handler that opens the
 * screen for that title. A title that matches none still shows its text, but gets no icon and
 * opens nothing on click. The context must be a BaseActivity, because every launch casts it.
 */
package com.PrileLor.main.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.customer.CustomerAllotActivity;
import com.PrileLor.customer.CustomerManagmentActivity;
import com.PrileLor.main.StatisticsWapActivity;
import com.PrileLor.order.OrderManagementActivity;
import com.PrileLor.promote.MyPromoteAssistantActivity;
import com.PrileLor.team.TeamManagmentActivity;
import com.PrileLor.utils.DebugLog;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> homeGroups;
    private int Tag = 0;

    public HomeAdapter(Context context, List<String> homeGroups) {
        this.mContext = context;
        this.homeGroups = homeGroups;
        DebugLog.e("homeGroups=="+homeGroups);
    }
    public void setTag() {
        Tag = 0;
    }

    @Override
    public int getCount() {
        return homeGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return homeGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Icons are picked by fixed indices in getView, so the order here must follow the title chain
     * there; reordering changes which title gets which icon.
     */
    private int[] mIcons = new int[]{R.mipmap.team_managers, R.mipmap.customer_manager, R.mipmap.customer_distribution,
            R.mipmap.extension_managment, R.mipmap.order_manage,R.mipmap.xiaoshoutongji,R.mipmap.huiyuantongji,R.mipmap.wangzhanyunying,R.mipmap.kehuhuaxiang};

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each row's icon,
        // text and listener are set from scratch.
        View view = View.inflate(mContext, R.layout.item_home, null);
        ImageView imageView = view.findViewById(R.id.home_grid_item_image);
        TextView titleTextView = view.findViewById(R.id.home_grid_item_text);
        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);

        // A null entry skips all setup, leaving the row with the layout's own content and no click
        // handler.
        if(homeGroups.get(position)!=null) {
            if ("团队管理".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[0]);
            } else if ("客户管理".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[1]);
            } else if ("客户分配".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[2]);
            } else if ("推广管理".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[3]);
            } else if ("订单管理".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[4]);
            }else if ("销售统计".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[5]);
            }else if ("会员统计".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[6]);
            }else if ("网站运营".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[7]);
            }else if ("客户画像".equals(homeGroups.get(position))) {
                imageView.setImageResource(mIcons[8]);
            }
            titleTextView.setText(homeGroups.get(position));

            // The listener captures the final position and reads the title again at click time, so
            // it launches whatever title is at that index then.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startIntent(homeGroups.get(position));
                }
            });
        }
        return view;
    }
    /**
     * Switches on the title string, matched by equals. A title with no case starts nothing.
     * getView never passes null here, so the switch does not throw on a null title.
     */
    private void startIntent(String title) {
        switch (title) {
            case "团队管理":
                ((BaseActivity) mContext).startActivity(new Intent(mContext, TeamManagmentActivity.class));
                break;
            case "客户管理":
                ((BaseActivity) mContext).startActivity(new Intent(mContext, CustomerManagmentActivity.class));
                break;
            case "客户分配":
                ((BaseActivity) mContext).startActivity(new Intent(mContext, CustomerAllotActivity.class));
                break;
            case "推广管理":
                ((BaseActivity) mContext).startActivity(new Intent(mContext, MyPromoteAssistantActivity.class));
                break;
            case "订单管理":
                ((BaseActivity) mContext).startActivity(new Intent(mContext, OrderManagementActivity.class));
                break;
            // This and the next three cases all open StatisticsWapActivity with the same title
            // extra; they differ only in the url extra.
            case "销售统计":
                Intent intent=new Intent(mContext, StatisticsWapActivity.class);
                intent.putExtra("title","数据统计");
                intent.putExtra("url","https://app.backend.example/mscrm?dzh=yzf#/stst/sales");
                ((BaseActivity) mContext).startActivity(intent);
                break;
            case "会员统计":
                Intent intent1=new Intent(mContext, StatisticsWapActivity.class);
                intent1.putExtra("title","数据统计");
                intent1.putExtra("url","https://app.backend.example/mscrm?dzh=yzf#/stst/user");
                ((BaseActivity) mContext).startActivity(intent1);
                break;
            case "网站运营":
                Intent intent2=new Intent(mContext, StatisticsWapActivity.class);
                intent2.putExtra("title","数据统计");
                intent2.putExtra("url","https://app.backend.example/mscrm?dzh=yzf#/stst/site");
                ((BaseActivity) mContext).startActivity(intent2);
                break;
            case "客户画像":
                Intent intent3=new Intent(mContext, StatisticsWapActivity.class);
                intent3.putExtra("title","数据统计");
                intent3.putExtra("url","https://app.backend.example/mscrm?dzh=yzf#/stst/portrait");
                ((BaseActivity) mContext).startActivity(intent3);
                break;
        }
    }
}
