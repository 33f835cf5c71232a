/*
 * Chooses and caches the plugin that binds and renders each chat entity. Candidate classes are
 * listed in the constructor and matched through their PluginType annotation. A matching class is
 * built by reflection with the window bridge, then cached in pluginsByType under the entity's
 * resolved message type, so later entities of that type reuse it.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltatro.common.msgcenter.parser.MsgTypeParser;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.BasePlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationTextPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationVoicePlugin;
import com.zaltatro.common.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    private UIkitChatWindowBridge windowBridge;
    private SparseArray<BasePlugin> pluginsByType =new SparseArray<>();

    /**
     * This order is the match order in createPlugin: the text plugin is tried before the voice
     * plugin.
     */
    private List<Class> pluginClasses = new ArrayList<>();
    PluginManager(UIkitChatWindowBridge bridge) {
        windowBridge = bridge;
        pluginClasses.add(ConversationTextPlugin.class);
        pluginClasses.add(ConversationVoicePlugin.class);
    }

    public void registerPlugins(UikitChatModel msgModel) {
        if (msgModel !=null) {
            msgModel.registerTypes(pluginClasses);
        }
    }

    /**
     * Each class is tested against three types in turn: the type parsed from the message, the type
     * derived from message and msgtype, and the raw msgtype. The first matching class ends the
     * search even if building it fails, in which case null is returned. Entities with an empty tag
     * never get a plugin.
     */
    private BasePlugin createPlugin(UikitMsgUIEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getEntity().getTag())) {
            return null;
        }
        BasePlugin plugin = null;

        for (Class clz : pluginClasses) {
            if (matchesType(clz, MsgTypeParser.getPluginType(entity.getEntity().getMessage())) || matchesType(clz, MsgTypeParser.getPluginTypeByMsgType(entity.getEntity().getMessage(), entity.getEntity().getMsgtype())) ||matchesType(clz, entity.getEntity().getMsgtype())) {
                try {
                    Constructor con = clz.getConstructor(UIkitChatWindowBridge.class);
                    plugin = (BasePlugin) con.newInstance(windowBridge);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return plugin;
    }

    /**
     * Classes without the annotation never match.
     */
    private static boolean matchesType(Class clz, int entityType) {
        PluginType annotation = (PluginType) clz.getAnnotation(PluginType.class);
        return annotation != null && annotation.type() == entityType;
    }

    /**
     * Stores the given array itself, so plugins created afterwards go into the caller's array.
     */
    public void setPluginsByType(SparseArray<BasePlugin> mAdapter) {
        this.pluginsByType = mAdapter;
    }

    boolean bindEntity(UikitMsgUIEntity entity, boolean firstLoad) {
        // Looked up by the resolved type, under which the plugin below is also stored.
        // For 880 messages this differs from the raw msgtype.
        int type = resolveMsgType(entity.getEntity().getMsgtype(), entity.getEntity().getMessage());
        BasePlugin plugin = pluginsByType.get(type);
        if (plugin == null) {
            plugin = createPlugin(entity);
        }
        // A plugin is stored only when its slot is empty, so the first plugin for a type stays
        // cached. A false result makes the presenter drop the entity.
        if (plugin !=null) {
            if (pluginsByType.get(type) == null) {
                pluginsByType.put(type, plugin);
            }
            plugin.initChatUIData(entity, firstLoad);
            plugin.updateView(entity);

        }
        return plugin != null;
    }

    public BasePlugin getPlugin(UikitMsgUIEntity entity) {
        int type = resolveMsgType(entity.getEntity().getMsgtype(), entity.getEntity().getMessage());
        BasePlugin plugin = getPluginByType(type);
        if (plugin ==null) {
            if (LogUtils.isDebugEnabled()) {
            }
            LogUtils.log("msgc getPlugin run filterPlugin !");
            plugin = createPlugin(entity);
            // Unlike bindEntity, this stores the result under the type even when it is null.
            pluginsByType.put(type, plugin);
        }
        return plugin;
    }

    public BasePlugin getPluginByType(int type) {
        return pluginsByType.get(type);
    }

    // Type 880 messages carry a sub type in "extras", which is added to the base type
    private int resolveMsgType(int msgType, String message) {
        if (msgType == 880) {
            try {
                JSONObject jsonRootObject = new JSONObject(message);
                JSONObject jsonObject = jsonRootObject.optJSONObject("extras");
                // Example: msgtype 880 with extras {"type":5} resolves to 885. Missing extras, a
                // missing type key or unparsable JSON leave it at 880.
                int subType = jsonObject != null ? jsonObject.optInt("type") : 0;
                msgType += subType;
            } catch (JSONException e) {

            }
        }
        return msgType;
    }

}
