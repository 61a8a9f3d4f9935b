/*
 * Keeps one process-wide user state object holding the account ID, the selected textbook,
 * per-module feature switches, payment QR codes and trade numbers, and app update details. Callers
 * reach it through getInstance and mostly read or write its public fields directly. Only the user
 * ID and the current book are persisted, both to the same private preferences file under the keys
 * UserID and CurBook. A small in-memory counter grants a limited number of free uses.
 */
package com.brineria.czyydctbx.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

public class NewUserInfo {
    /**
     * Created lazily by getInstance and never reset afterwards.
     */
    private static NewUserInfo f_User = null;
    public String m_WXstate;
    /**
     * Counts iffree calls in memory only, so it is not written to preferences.
     */
    private int freecount=0;
    public int m_ID = 0; // UserID
    public int m_verResource = 100; // 本地资源库版本号
    public int m_verData = 0; // 本地做题数据的版本号
    public int curBook = 0 ; //当前教材ID
    public String m_BookName= "您尚未选择课本";
    public String m_GradeSem ="";
    public int Logintimes =0;//登录次数

    /**
     * Each m_Has field holds 0 or 1 to switch a module off or on; only the word, exercise and
     * dictation modules default to on.
     */
    public int m_Hasgame =0; //玩一玩
    public int m_Hasdialog = 0;  //课文对话
    public int m_Haslistenning = 0; //听一听
    public int m_Hasnotes = 0;	//学习笔记模块
    public int m_Hasdrycargo = 0; //重点归类
    public int m_Haskewen = 0; //课文解析
    public int m_Haspattern = 0; //句型操练
    public int m_Hassongs = 0;//课文歌曲
    public int m_Hasvideo = 0;//课文视频
    public int m_Hasspoken =0; //口语乐园
    public int m_Hasword = 1;    //单词技能
    public int m_Hasexercise = 1; //同步练习
    public int m_Hasdictation = 1; //单元听写
    public int m_Hasdiandu = 0 ; //知识点讲解
    public int m_Hastext = 0;//教材原文

    public long m_QcodeCreateTime;	//二维码创建时间

   public boolean isLoaded = false; //账号模式：启动时载入用户状态后为 true
    public int m_OldID =0;
    public boolean isSynced = false;

    public Bitmap m_WXPayQcode;	//微信上的付款微信码

    public Bitmap m_AliPayQcode;	//支付宝的二维码

    public String m_wxTradeNo;	//微信订单号；

    public String m_aliTradeNo;    //阿里订单号；

    public String m_CurTradeNo;	//当前生效中的订单号

    public String m_apkFilename; //更新的apk文件名称

    public String m_apkDetail; //更新的apk描述

    public int m_apkType; //更新的apk更新类型


    public void setCurBook(int bookid){
        // An unchanged book ID returns early, so no preference write happens.
        if (curBook==bookid){
            return;
        }
        curBook = bookid;
        //保存到本地配置
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CurBook", curBook);
        // apply() writes in the background; curBook is already updated before it runs.
        editor.apply();
    }

    private NewUserInfo() {
    }

    /**
     * 单例模式，获得实例对象
     */
    public static NewUserInfo getInstance() {
        // The first call builds the object, and every later call returns that same instance.
        if (f_User == null) {
            f_User = new NewUserInfo();
        }
        return f_User;
    }

    /**
     * 保存当前用户ID到本地配置中，为0时不保存
     */
    public void setID(Context context, int uid) {
        // An ID of 0 leaves m_ID unchanged and writes nothing.
        if (uid==0) {
            return;
        }
        m_ID = uid;
        // Uses the application context so that a passed-in Activity is not held by the preferences
        // lookup.
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("UserID", uid);
        editor.apply();
    }

    @Override
    protected void finalize() {

    }
    public boolean iffree(){
        freecount++;
        // Calls 1, 2 and 3 give true because the count is incremented before the check (1, 2 and 3
        // are below 4). The fourth and every later call give false.
        if(freecount<4){  //前3次免费
            return true;
        }else{
            return  false;
        }
    }
}
