/*
 * Shows one customer's base details, looked up by the "id" extra of the host activity's intent,
 * and turns taps on its rows and bottom buttons into launches of other customer screens.
 * initFragment binds the views and asks CustomerController for the detail. onDetailSuccessed then
 * fills the text, stores the customer in the static mbeans, and picks which of the three buttons
 * show and how they are coloured. The buttons have no fixed target: onClick reads each button's
 * current label and openActivity maps that label to an activity, so the labels set by
 * onDetailSuccessed decide where a tap goes. The star icon toggles a follow mark through the same
 * controller, and its clickable flag blocks repeat taps while a request is pending.
 */
package com.PrileLor.customer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrileLor.R;
import com.PrileLor.base.BaseActivity;
import com.PrileLor.base.BaseFragment;
import com.PrileLor.customer.BillingActivity;
import com.PrileLor.customer.CustomerOrderActivity;
import com.PrileLor.customer.CustomerStatusActivity;
import com.PrileLor.customer.FillInActivity;
import com.PrileLor.customer.ReservationsDoorActivity;
import com.PrileLor.customer.SignInvalidActivity;
import com.PrileLor.customer.VisitDetailActivity;
import com.PrileLor.customer.controller.CustomerController;
import com.PrileLor.customer.modle.CustomerButton;
import com.PrileLor.customer.modle.CustomerDetail;
import com.PrileLor.role.AccessManager;
import com.PrileLor.role.User;
import com.PrileLor.role.UserModel;

public class BaseInfoFragment extends BaseFragment implements View.OnClickListener,CustomerController.CustomerDetailCallback,CustomerController.CustomerStarCallback{

    private TextView name,address,birthday,work,business,customer_status,distribution,follow,phone,addCustomer_tishi;
    private RelativeLayout rl_customer_status,rl_customer_order,rl_customer_list,rl_customer_visit;
    private CustomerController mCustomerController;
    /**
     * Class-level, so every instance shares one value and it stays set after this fragment goes
     * away. Each successful detail load overwrites it, and onClick and openActivity read its id
     * for the extras they pass on.
     */
    public static CustomerDetail mbeans;
    private ImageView attention;
    private Button one_button,two_button,three_button;
    /**
     * Whether the customer is already starred. It starts from the host intent's "ismark" extra and
     * only onStarSuccessed flips it. onClick uses it to choose between a star request and a
     * cancel-star request.
     */
    private Boolean ismark=false;
    private LinearLayout bottom;
    @Override
    protected int getContentView() {
        return R.layout.fragment_customer_baseinfo;
    }

    @Override
    protected void initFragment() {
        ismark=getActivity().getIntent().getBooleanExtra("ismark", false);
        address= (TextView) findViewById(R.id.address);
        birthday=(TextView) findViewById(R.id.birthday);
        work=(TextView) findViewById(R.id.work);
        customer_status=(TextView) findViewById(R.id.customer_status);
        distribution=(TextView) findViewById(R.id.distribution);
        follow=(TextView) findViewById(R.id.follow);
        addCustomer_tishi= (TextView) findViewById(R.id.addCustomer_tishi);
        business= (TextView) findViewById(R.id.business);
        name= (TextView) findViewById(R.id.name);
        phone= (TextView) findViewById(R.id.phone);
        rl_customer_status= (RelativeLayout) findViewById(R.id.rl_customer_status);
        rl_customer_order= (RelativeLayout) findViewById(R.id.rl_customer_order);
        rl_customer_list= (RelativeLayout) findViewById(R.id.rl_customer_list);
        bottom= (LinearLayout) findViewById(R.id.bottom);
        rl_customer_status.setOnClickListener(this);
        rl_customer_order.setOnClickListener(this);
        rl_customer_list.setOnClickListener(this);
        rl_customer_visit= (RelativeLayout) findViewById(R.id.rl_customer_visit);
        rl_customer_visit.setOnClickListener(this);
        one_button= (Button) findViewById(R.id.one_button);
        one_button.setOnClickListener(this);
        two_button= (Button) findViewById(R.id.two_button);
        two_button.setOnClickListener(this);
        three_button= (Button) findViewById(R.id.three_button);
        three_button.setOnClickListener(this);
        attention= (ImageView) findViewById(R.id.attention);
        attention.setOnClickListener(this);
        User mUser = AccessManager.getInstance().getmUser();//权限列表
        // The entry at index 84 of the user's model list controls the order row: when it reports
        // no model, the row is hidden for the life of this view. This call needs the list to hold
        // more than 84 entries.
        UserModel userModel = mUser.getUserModels().get(84);
        if (!userModel.isHaveModel()) {
            rl_customer_order.setVisibility(View.GONE);
        }
        if(ismark){
            attention.setImageResource(R.mipmap.care);
        }

        // The fragment passes itself for both callbacks, so detail results come back through
        // onDetailSuccessed/onDetailFailed and star results through onStarSuccessed/onStarFailed.
        mCustomerController=new CustomerController(this,this);
        mCustomerController.requestCustomerDetail(getActivity().getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        // Every row and the star act on the loaded customer, so taps before the first detail
        // response do nothing.
        if (mbeans == null) {
            return;
        }
        switch (v.getId()){
            case R.id.rl_customer_status:
                startActivity(new Intent(getActivity(), CustomerStatusActivity.class));
                break;
            case R.id.attention:
                if(!((BaseActivity)getActivity()).checkNetWork(true)){
                    // Clickability works as an in-flight flag. It is cleared before the request
                    // and restored by onStarSuccessed or onStarFailed, so repeated taps while
                    // waiting send nothing.
                    if(attention.isClickable()){
                        attention.setClickable(false);
                        // An unstarred customer gets a star request and a starred one gets a
                        // cancel. The new ismark value comes from the reply text, not from this
                        // branch.
                        if(!ismark){
                            mCustomerController.requestCustomerStar(mbeans.id);
                        }else{
                            mCustomerController.requestCustomerCancelStar(mbeans.id);
                        }
                    }
                }

                break;
            case R.id.rl_customer_order:
                Intent intent2=new Intent(getActivity(), CustomerOrderActivity.class);
                // Needs mbeans to be loaded already, as the check above makes sure; the same
                // holds for the list row and the appointment buttons.
                intent2.putExtra("customerId",mbeans.id);
                startActivity(intent2);
                break;
            case R.id.rl_customer_list:
                Intent intent=new Intent(getActivity(), FillInActivity.class);
                intent.putExtra("customerId",mbeans.id);
                startActivity(intent);
                break;
            case R.id.rl_customer_visit:
                startActivity(new Intent(getActivity(), VisitDetailActivity.class));
                break;
            // Each button passes its current label, so where a tap leads depends on the text
            // onDetailSuccessed gave that button.
            case R.id.one_button:
                openActivity(one_button.getText().toString());
                break;
            case R.id.two_button:
                openActivity(two_button.getText().toString());
                break;
            case R.id.three_button:
                openActivity(three_button.getText().toString());
                break;

        }
    }
    /**
     * Re-fetches the detail for the same intent id; the result comes back through
     * onDetailSuccessed, like the first load.
     */
    public void refresh(){
        mCustomerController.requestCustomerDetail(getActivity().getIntent().getStringExtra("id"));
    }

    //根据按钮跳转至相应页面
    private void openActivity(String str) {
        // Each label maps to one target. The two appointment labels open the same screen and
        // differ only in the "title" extra they carry.
        Intent intent = new Intent();
        if(str.equals("标记无效")){
            intent.setClass(getActivity(), SignInvalidActivity.class);
        }else if(str.equals("下单")){
            intent.setClass(getActivity(), BillingActivity.class);
        }
        else if(str.equals("预约门店")){
            intent.putExtra("title", str);
            intent.putExtra("userId",mbeans.id);
            intent.setClass(getActivity(), ReservationsDoorActivity.class);
        }else if(str.equals("修改预约")){
            intent.putExtra("title", str);
            intent.putExtra("userId",mbeans.id);
            intent.setClass(getActivity(), ReservationsDoorActivity.class);
        }
        startActivity(intent);
    }


    @Override
    public void onDetailSuccessed(CustomerDetail beans,CustomerButton button ) {
        // Stores the result in the shared static field first, so later taps and openActivity use
        // this customer's id.
        mbeans=beans;
        phone.setText(beans.mobile);
        name.setText(mbeans.name);
        // A null or empty name shows a placeholder label instead.
        if(mbeans.name!=null&&mbeans.name.length()!=0){
            name.setText(mbeans.name);
        }else{
            name.setText("新客户");
        }
        address.setText(mbeans.address);
        // When the value is longer than 10 characters, the last 9 are dropped, so a 19-character
        // value keeps its first 10. A shorter or null value leaves the earlier text in place.
        if(mbeans.birthday!=null&&mbeans.birthday.length()>10){
            birthday.setText(mbeans.birthday.substring(0,mbeans.birthday.length()-9));
        }
        work.setText(mbeans.job);
        addCustomer_tishi.setText(mbeans.remark);
        business.setText(mbeans.appointorName);
        // Status codes "2", "3" and "4" set all three button labels and differ only in the middle
        // button's appointment label. "-1" and "1" set only the status text, so the buttons keep
        // the labels they already had. The star is hidden only for "-1".
        if (beans.statue.equals("2")){
            customer_status.setText("沟通中");
            one_button.setText("标记无效");
            two_button.setText("预约门店");
            three_button.setText("下单");
            attention.setVisibility(View.VISIBLE);
        }else if (beans.statue.equals("3")){
            customer_status.setText("已邀约");
            two_button.setText("修改预约");
            one_button.setText("标记无效");
            three_button.setText("下单");
            attention.setVisibility(View.VISIBLE);
        }else if (beans.statue.equals("4")){
            customer_status.setText("已到店");
            two_button.setText("修改预约");
            one_button.setText("标记无效");
            three_button.setText("下单");
            attention.setVisibility(View.VISIBLE);
        }else if (beans.statue.equals("-1")){
            customer_status.setText("无效");
            attention.setVisibility(View.GONE);
        }else if (beans.statue.equals("1")){
            customer_status.setText("分单中");
            attention.setVisibility(View.VISIBLE);
        }
        // Visibility comes from the CustomerButton flags, separately from the labels chosen above.
        // The middle button shows if either appointment flag is set.
        if (!button.placeOrder){
            three_button.setVisibility(View.GONE);
        }else{
            three_button.setVisibility(View.VISIBLE);
        }
        if (!button.disable) {
            one_button.setVisibility(View.GONE);
        }else {
            one_button.setVisibility(View.VISIBLE);
        }
        if (!button.preappoint && !button.modifyAppoint) {
            two_button.setVisibility(View.GONE);
        }else {
            two_button.setVisibility(View.VISIBLE);
            // Both halves require three_button to be gone, so the middle button is red exactly
            // when the order button is hidden. For example, placeOrder false with preappoint true
            // turns it red; otherwise it gets the white background with #a97635 text.
            if((one_button.getVisibility()==View.VISIBLE&& three_button.getVisibility()==View.GONE)||(one_button.getVisibility()==View.GONE&&three_button.getVisibility()==View.GONE)){
                two_button.setBackgroundResource(R.drawable.gradient_red);
                two_button.setTextColor(Color.parseColor("#ffffff"));
            }else {
                two_button.setBackgroundResource(R.drawable.gradient_white);
                two_button.setTextColor(Color.parseColor("#a97635"));
            }
        }

        // This runs after the middle button's visibility is settled, because it depends on it. The
        // first button is red only when it is the only one that can show, e.g. disable true with
        // every other flag false.
        if(two_button.getVisibility()==View.GONE&& three_button.getVisibility()==View.GONE){
            one_button.setBackgroundResource(R.drawable.gradient_red);
            one_button.setTextColor(Color.parseColor("#ffffff"));
        }else {
            one_button.setBackgroundResource(R.drawable.gradient_white);
            one_button.setTextColor(Color.parseColor("#a97635"));
        }
        // The whole bottom bar is hidden when none of the three buttons is visible.
        if(one_button.getVisibility()==View.GONE&& two_button.getVisibility()==View.GONE&& three_button.getVisibility()==View.GONE){
            bottom.setVisibility(View.GONE);
        }else {
            bottom.setVisibility(View.VISIBLE);
        }


        // Shop and follow-up names are written only when non-empty, so an empty value leaves the
        // earlier text.
        if(beans.preappointShopName!=null&&beans.preappointShopName.length()>0){
            distribution.setText(mbeans.preappointShopName);//预约门店
        }

        if(beans.serverName!=null&&beans.serverName.length()>0){
            follow.setText(mbeans.serverName);//跟进人员
        }

    }

    /**
     * Failures are ignored; the view and mbeans keep whatever the last successful load set.
     */
    @Override
    public void onDetailFailed(String errorMsg) {

    }

    @Override
    public void onStarSuccessed(String beans) {
        // Re-enables the star that onClick disabled before sending.
        attention.setClickable(true);
        Toast.makeText(getActivity(),beans,Toast.LENGTH_SHORT).show();
        // The new state is read from the reply text. Only this exact message marks the customer as
        // starred; any other success message unmarks them.
        if(beans.equals("关注成功")){
            ismark=true;
            attention.setImageResource(R.mipmap.care);
        }else{
            ismark=false;
            attention.setImageResource(R.mipmap.add_care);
        }

    }

    @Override
    public void onStarFailed(String errorMsg) {
        // Only clickability is restored; ismark and the icon stay as they were, so the next tap
        // sends the same kind of request again.
        Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
        attention.setClickable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller exists only after initFragment has run, so a resume before that sends
        // nothing. After that, every return to this screen reloads the detail.
        if (mCustomerController!=null) {
            mCustomerController.requestCustomerDetail(getActivity().getIntent().getStringExtra("id"));
        }
    }
}
