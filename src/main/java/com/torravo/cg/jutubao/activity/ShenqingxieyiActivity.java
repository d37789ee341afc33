/*
 * Shows a fixed application-agreement text and keeps the submit button unusable until the user
 * ticks the consent checkbox, then moves on to the partner application screen. The base-class
 * hooks split the work: loadLayout sets the layout, initView binds the views into fields,
 * setAllClick wires the listeners, and process fills in the text and disables submit. The hooks
 * share those fields, so initView must run before the others. Page visits are reported to Umeng
 * analytics from onResume and onPause.
 */
package com.torravo.cg.jutubao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 申请协议
 */
public class ShenqingxieyiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the agreement body set in process; the text is built in code rather than read from
     * resources.
     */
    private TextView mIntro;
    private CheckBox mCheckBox;
    private Button mSubmit;

    /**
     * Kept as a plain View because it only needs a click listener, so no cast is required.
     */
    private View mBack;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_shenqingxieyi);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.activity_shenqingxieyi_iv_back);
        mIntro = (TextView) findViewById(R.id.activity_shenqingxieyi_tv_intro);
        mCheckBox = (CheckBox) findViewById(R.id.activity_shenqingxieyi_checkbox);
        mSubmit = (Button) findViewById(R.id.activity_shenqingxieyi_btn_submit);
    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Changes clickability and the background drawable together, so green always goes with an
        // enabled button and gray with a disabled one. The listener fires only on a change, so the
        // button's state before the first tick comes from process.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSubmit.setClickable(true);
                    mSubmit.setBackgroundResource(R.drawable.btn_circle_bg_green);
                } else {
                    mSubmit.setClickable(false);
                    mSubmit.setBackgroundResource(R.drawable.btn_circle_bg_gray);
                }
            }
        });
    }

    @Override
    protected void process() {
        // Starts submit disabled until the checkbox is ticked. This must run after setAllClick,
        // because setOnClickListener makes a view clickable again and would undo it.
        mSubmit.setClickable(false);
        // The whole agreement is one string with \n between paragraphs, so the TextView shows each
        // clause on its own line.
        String str = "聚土网（www.farmland-exchange.example）旨在通过本网站为农村产权流转提供一个高效的交易服务平台，本协议在用户和聚土网之间具有合同的法律效力。\n" +
                "聚土网在此特别提醒您认真阅读、充分理解本协议各条款，特别是其中所涉及的免除、限制聚土责任的条款、对用户权利限制条款、争议解决和法律适用等条款。\n" +
                "您应当阅读并遵守本协议。请您务必审慎阅读、充分理解各条款内容，特别是以黑体加粗形式提示您注意的条款。点击“同意以下协议并注册”按钮后，本协议即构成对双方有约束力的法律文件。\n" +
                "一、协议确认\n" +
                "1、您同意并点击确认本协议条款并完成注册程序后，才能成为聚土网的正式注册用户并享受网站提供的各项服务。\n" +
                "2、根据国家法律法规变化及网站运营的需要，聚土网有权不定时对相关规则和条款进行相应的调整或修改，修改后的条款发布并经您确认后立即生效，如若您不同意新修改的条款，则不能享受本网站修改条款对应的相应服务内容。\n" +
                "3、本协议内容包括此协议内容及所有聚土网发布的或将来可能发布的各项条款和规则，所有的规则都将作为本协议不可分割的部分，具有同等法律效力。\n" +
                "二、用户注册\n" +
                "1、为了保障您的权益，请在自愿注册前务必仔细阅读本服务协议的所有条款。如您同意并接受注册条款、完成注册程序的，视为您对本协议中相关条款和规则的认可和理解。另：请确保您本人具备前述行为应具备的民事行为能力，否则您的监护人应按照相关法律规定承担由此造成的一切后果。\n" +
                "2、您在注册申请时，请务必保证您提交的个人信息合法、真实、有效，如注册后有改动的请及时更新账户信息，如若因注册信息不真实或未更新而导致的后果，由您全权承担。聚土网保留追究和终止用户使用网站的权利。\n" +
                "3、用户点击同意本协议的，即视为用户确认自己具有享受聚土网服务、约谈交易方的权利能力和行为能力，能够独立承担法律责任。\n" +
                "4、禁止一切单位或个人利用注册的名义恶意侵犯聚土网网站权利的行为存在。\n" +
                "三、账户管理\n" +
                "1、您在聚土网注册成功后，聚土网会为您开通一个账户，作为您在本网站享受服务和使用本网站的唯一身份凭证，您的账户信息由您负责妥善保管，所有通过您的账户所为的行为都将被默认您的行为。聚土网提醒您切勿轻易将自己的账户信息告知他人，防止因此造成不必要的损失，造成损失的由您承担全部损失。\n" +
                "2、聚土网只允许每位用户享有一个网站账号，如有证据或本网站相信您存在多个账户的，聚土网有权采取包括冻结账户、屏蔽账户、删除账户等的合法措施，由此给本网站造成损失的，由您承担全部的赔偿责任。\n" +
                "3、每位用户应该利用自己的账户从事合法行为，如有利用本网站账户从事非法行为的，聚土网有权采取相应的法律手段来捍卫自己的合法权利，也有权进行检举揭发。\n" +
                "4、每位用户使用聚土网时，应该谨慎、安全的使用自己的用户名和密码，如发现可能存在泄漏、盗用等情况时，应及时与聚土网的客服人员取得联系，经核实存在安全漏洞的，聚土网有权依法采取相应手段进行处理，但因黑客行为、木马病毒或用户保管疏忽等导致泄漏或被盗用的，聚土网不承担任何责任。\n" +
                "四、商品信息\n" +
                "聚土网作为产品服务平台，信息数量、类别繁多，且多为会员上载信息，信息中包括图片、文字、数据、描述、构架等可能存在与实际有差距、不详细等情况，每位用户应于访问时自己理解并进行甄别，聚土网对包含上述内容在内的一切信息的真实性免责。\n" +
                "五、用户信息收集和保护\n" +
                "1、用户在使用聚土网时需要根据要求披露一些信息，如：真实姓名、联系方式、地址等，聚土网无比重视每位用户的信息保护和隐私保护，聚土网会采取一切尽可能的手段来保护用户的信息安全。\n" +
                "2、用户应在使用信息时持谨慎态度，切勿登陆除聚土网外其他任何第三方应用软件或安装类似软件，若因此类行为导致信息泄漏的，由用户独立承担责任，但用户须及时通知聚土网，聚土网将采取一切可能采取的手段防止您的损失扩大。\n" +
                "3、聚土网保证不会向任何第三方提供用户的个人信息，但是下列情况除外：\n" +
                "A、公开前获得用户合法授权的；\n" +
                "B、根据相关法律规定或政策允许公开的；\n" +
                "C、根据司法机关、行政机关等的要求提供的；\n" +
                "D、其他根据本协议应该公开的情形；\n" +
                "4、每位用户应遵守法律法规的规定及聚土网的相关规则，不得发布违法违规信息，如发现违反法律规定或聚土网协议规则的信息的，聚土网有权采取通知删除、自行删除等行为保障信息的合法性。\n" +
                "六、知识产权条款\n" +
                "1、聚土网上的文字、图片、数据、编码、商标等出现在本网站上的信息都属于聚土网运营方及关联方财产，受中国和国际知识产权法的保护，未经许可，任何单位或个人不得使用、复制或采取其他损害本网站知识产权的行为。\n" +
                "2、聚土网上会员上载的图片、文字等信息属会员所有，但一经上载则表明其同意将上载信息内容授权聚土网进行免费的使用。\n" +
                "3、聚土网尊重每位知识产权权利人的权利，如您发现本网站有可能存在侵权信息的，请及时联系本网站客服人员并提交相关证据材料，聚土网会及时核实并依法处理。\n" +
                "七、责任及限制\n" +
                "1、聚土网负责提供平台服务客户，但聚土网不对任何信息和服务做任何形式的保证，亦不对平台上的任何信息的准确性、正确性、真实性、合法性做任何形式的承诺和保证。\n" +
                "2、除非法律明确要求，聚土网无义务对所有用户发布的信息、数据、图片、文字等进行任何方面的事先审查，故无义务对此承担任何责任。\n" +
                "3、用户应对自己发布的信息承担责任，如因信息造成其他任何人损失的，应承担相应的赔偿责任，聚土网对此免责。\n" +
                "4、不论在何种情况下，聚土网不对由于信息网络正常的设备维护，信息网络连接故障，电脑、通讯或其他系统的故障，电力故障，罢工，劳动争议，暴乱，起义，骚乱，火灾，洪水，风暴，爆炸，战争，政府行为，司法行政机关的命令或第三方的不作为而造成的不能服务或延迟服务承担责任。\n" +
                "八、法律适用及争议管辖\n" +
                "1、履行本协议产生争议的适用中华人民共和国法律进行解决；\n" +
                "2、本协议规定与相关法律相抵触的，按照相关法律规定解释，其他条款按照本协议规定执行；\n" +
                "3、因执行本协议产生纠纷的，双方应友好协商，协商不能的，任一方有权提交聚土网所在地人民法院管辖。\n" +
                " 九、其他\n" +
                "1、本协议条款因与相关法律相抵触导致无效的，不影响其他条款的效力。\n" +
                "2、本协议同样适用网站自由合伙人、分站、及其他类似身份性质的用户。\n" +
                "3、聚土网保留对本协议的法律解释权。 ";
        mIntro.setText(str);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens MainActivity and passes the layout id of its mine tab button under check_id.
            // finish is not called here, so this screen stays on the back stack.
            case R.id.activity_shenqingxieyi_iv_back:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("check_id", R.id.activity_main_rbtn_mine);
                startActivity(intent);
                break;
            // With the disabling in process in effect, clicks arrive here only after the checkbox
            // is ticked. finish removes the agreement screen, so pressing back from the
            // application form does not return here.
            case R.id.activity_shenqingxieyi_btn_submit:
                intent = new Intent(this, ShenqinghehuorenActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd so Umeng can pair the start and end
        // of the visit; onResume(this) separately records the session.
        MobclickAgent.onPageStart("申请协议");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page record opened in onResume, using the same name, before the session is
        // paused.
        MobclickAgent.onPageEnd("申请协议");
        MobclickAgent.onPause(this);
    }
}
