/*
 * A Gson-filled tree for the game card answer: data holds the cards and a page link. Each card has
 * an id, a game with its id and picture, and a list of named attributes; each attribute carries
 * its values as a list, so one attribute can hold several. Every field takes its JSON key as its
 * name.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import java.util.List;

/**
 * The signed-in user's game cards: per game, attributes such as 系统, 大区, 段位 and 游戏昵称.
 */
public class GameCard extends BaseApiResult implements NoProguard {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements NoProguard {
        /**
         * Any list or object in this tree is null when its key is missing from the JSON.
         */
        private List<ListBean> list;
        /**
         * Keeps the key's own snake-case name, which Gson matches directly.
         */
        private String list_page_url;

        public List<ListBean> getList() {
            return list;
        }

        public String getList_page_url() {
            return list_page_url;
        }

        public static class ListBean implements NoProguard {
            private long id;
            private GameBean game;
            private List<AttrBean> attr;

            public long getId() {
                return id;
            }

            public GameBean getGame() {
                return game;
            }

            public List<AttrBean> getAttr() {
                return attr;
            }

            public static class GameBean implements NoProguard {
                private int id;
                private String pic;

                public int getId() {
                    return id;
                }

                public String getPic() {
                    return pic;
                }
            }

            public static class AttrBean implements NoProguard {
                private String name;
                /**
                 * Values come wrapped in objects with a value key, not as bare strings.
                 */
                private List<DataBean> data;

                public String getName() {
                    return name;
                }

                public List<DataBean> getData() {
                    return data;
                }

                public static class DataBean implements NoProguard {
                    private String value;

                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
