/*
 * Keeps one WebSocket client for the whole app, with a Handler that runs the timed heartbeat and
 * reconnect work. connect() builds a client for the current user and stores it in websocket. Its
 * callbacks drive the Handler: opening starts a heartbeat that re-posts itself every 30 s, and
 * closing stops that heartbeat. A close with any code but -1 schedules a reconnect after 10 s, and
 * every error schedules one too. Incoming text that contains "msgType" is turned into an RxBus
 * event, and send, close and isConnect act on whichever client the field holds at the time.
 */
package com.garririx.qlsmanagestation.model.server

import android.os.Handler
import android.os.Message
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

/**
 * WebSocketManager
 */

object WebsocketManager{

    /**
     * Replaced on every connect() call and set to null by close(); the Handler's actions always
     * read the current value, so they act on the latest client.
     */
    var websocket:WebSocketClient? = null
    private const val SOCKET_HEART = "heart"
    private const val HEART_TIME = 30000.toLong()
    private const val RECONNECT_TIME = 10000.toLong()
    private const val HEART_ERROR_TIME = 20000.toLong()
    private const val ACTION_HEART = 10001
    private const val ACTION_RECONNECT = 10002
    private const val ACTION_HEART_ERROR = 10003

    /**
     * Handler() with no Looper binds to the Looper of the thread that first initialises this
     * object. Socket callbacks post here, so the heartbeat and reconnect timing run on that
     * thread.
     */
    private val mHandler  = object : Handler(){
        override fun handleMessage(msg: Message?) {
            msg?.let {
                when(it.what){
                    ACTION_HEART->{
                        // The heartbeat is sent first and the next one is then posted 30 s later,
                        // so the loop continues until onClose removes ACTION_HEART.
                        websocket?.send(SOCKET_HEART)
                        //循环发送心跳逻辑
                        sendEmptyMessageDelayed(ACTION_HEART,HEART_TIME)
                    }
                    ACTION_RECONNECT->{
                        Logger.e("Websocket重连")
                        // Reuses the same client and URI, unlike ACTION_HEART_ERROR, which builds
                        // a new client through connect().
                        websocket?.reconnect()
                    }
                    ACTION_HEART_ERROR->{
                        Logger.e("心跳异常，自动关闭Websocket并重新连接")
                        websocket?.close()
                        connect()
                    }
                    else->{}
                }
            }
        }
    }

    //建立Webscoket连接
    fun connect(){
        // The user id becomes the last path segment, so it must be available before connecting.
        val qlsSocketUrl =  "ws://station.example:8094/qls-mgt-message/websocket/"+ManageStation.getUserId()
        val uri = URI(qlsSocketUrl)
        websocket = object : WebSocketClient(uri) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                Logger.e("websoket已连接")
                //首先直接发送一次心跳
                mHandler.removeMessages(ACTION_HEART)
                // Because pending heartbeats are removed just above, a second onOpen after a
                // reconnect restarts a single loop. Without that removal, two chains would each
                // send every 30 s.
                mHandler.sendEmptyMessage(ACTION_HEART)//循环发送心跳逻辑
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                Logger.e("websoket已关闭,code:$code,reson:$reason")
                //关闭时去除所有Handler任务
                mHandler.removeMessages(ACTION_HEART)
                // Stops the heartbeat loop so that nothing is sent on a closed socket.
                mHandler.removeMessages(ACTION_HEART_ERROR)

                //非异常关闭就正常重连
                if (code != -1){
                    Logger.e("非异常关闭连接，即将重连")
                    mHandler.removeMessages(ACTION_RECONNECT)
                    // Removing the pending message first means several closes within 10 s lead to
                    // only one reconnect.
                    mHandler.sendEmptyMessageDelayed(ACTION_RECONNECT, RECONNECT_TIME)
                }
            }

            override fun onMessage(message: String?) {
                message?.let {
                    Logger.e("websoket收到消息：$it")
                    //如果接收到推送消息，
                    if (message.contains("msgType")){
                        // Any text containing "msgType" triggers the event, and all other messages
                        // are only logged.
                        RxBus.default.post(MessageEvent(116,"收到新的消息"))
                    }
                }
            }

            override fun onError(ex: Exception?) {
                Logger.e("websoket发生异常:${ex?.message}，即将重连")
                //异常就隔一段时间重连
                mHandler.removeMessages(ACTION_RECONNECT)
                // This uses the same message as onClose, so a reconnect already pending from
                // either callback is replaced, not duplicated.
                mHandler.sendEmptyMessageDelayed(ACTION_RECONNECT, RECONNECT_TIME)
            }
        }
        websocket?.connect()
    }

    fun close(){
        websocket?.close()
        // Once the field is null, send() does nothing and isConnect() returns false until
        // connect() runs again.
        websocket = null
    }
    fun send(msg:String){
        websocket?.send(msg)
    }

    fun isConnect():Boolean{
       return websocket?.let {
            // A null client falls through to the elvis and yields false; otherwise the result is
            // the client's open state.
            websocket?.isOpen
        }?:false
    }
}
