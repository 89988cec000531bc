/*
 * Models a task order and the people tied to it: an author, the current owner, an address, ratings
 * from both sides and a list of progress records, each held in a nested class. Top-level fields
 * are read-only through getters. A few nested fields, firstItem and commentTo, have setters and
 * can change after loading. Address comes from the user models and is Serializable, but Task
 * itself is not.
 */
package com.alneren.youyou.models.run;

import com.alneren.youyou.models.user.Address;
import java.util.ArrayList;

public class Task {
    int pt_id;
    String pt_order_id;
    int status;
    String status_desc;
    String content;
    String secret_content;
    String create_time;
    String fee;
    /**
     * Read by a getter of the same name, is_current_task_owner(), not an isX form.
     */
    boolean is_current_task_owner;
    Author author;
    Address address;
    CurrentTaskOwner current_task_owner;
    Rank rank;
    /**
     * Returned as the stored ArrayList, null when not filled.
     */
    ArrayList<Records> records;

    public int getPt_id() {
        return pt_id;
    }

    public String getPt_order_id() {
        return pt_order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getContent() {
        return content;
    }

    public String getSecret_content() {
        return secret_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFee() {
        return fee;
    }

    public boolean is_current_task_owner() {
        return is_current_task_owner;
    }

    public Author getAuthor() {
        return author;
    }

    public Address getAddress() {
        return address;
    }

    public CurrentTaskOwner getCurrent_task_owner() {
        return current_task_owner;
    }

    public Rank getRank() {
        return rank;
    }

    public ArrayList<Records> getRecords() {
        return records;
    }

    /**
     * Holds a user's id, nickname, avatar, mobile, an int times and an average kept as a string;
     * CurrentTaskOwner reuses this type for its paotui field.
     */
    public static class Author {
        int user_id;
        String nickname;
        String avatar;
        String mobile;
        int times;
        String average;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public int getTimes() {
            return times;
        }

        public String getAverage() {
            return average;
        }
    }

    public static class CurrentTaskOwner {
        int user_id;
        String nickname;
        String avatar;
        String mobile;
        /**
         * Typed as Author, so the owner's times and average are reached through getPaotui(), not
         * through fields of CurrentTaskOwner itself.
         */
        Author paotui;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public Author getPaotui() {
            return paotui;
        }
    }

    /**
     * One progress entry: who acted, when, and a description.
     */
    public static class Records {
        int user_id;
        String nickname;
        String avatar;
        String time;
        String record_desc;
        /**
         * false until setFirstItem changes it; no record in a list gets it set on its own.
         */
        boolean firstItem;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTime() {
            return time;
        }

        public String getRecord_desc() {
            return record_desc;
        }

        public boolean isFirstItem() {
            return firstItem;
        }

        public void setFirstItem(boolean firstItem) {
            this.firstItem = firstItem;
        }
    }

    /**
     * Pairs the rating from each side; either part stays null unless it is filled.
     */
    public static class Rank {
        FromAuthor from_author;
        FromUser from_user;

        public FromAuthor getFrom_author() {
            return from_author;
        }

        public FromUser getFrom_user() {
            return from_user;
        }

        /**
         * FromAuthor and FromUser have the same fields but are distinct types, so code handling
         * both must treat each one separately. Only commentTo can be set after loading.
         */
        public static class FromAuthor {
            String comment;
            int score;
            String commentTo;

            public String getComment() {
                return comment;
            }

            public int getScore() {
                return score;
            }

            public String getCommentTo() {
                return commentTo;
            }

            public void setCommentTo(String commentTo) {
                this.commentTo = commentTo;
            }
        }

        public static class FromUser {
            String comment;
            int score;
            String commentTo;

            public String getComment() {
                return comment;
            }

            public int getScore() {
                return score;
            }

            public String getCommentTo() {
                return commentTo;
            }

            public void setCommentTo(String commentTo) {
                this.commentTo = commentTo;
            }
        }
    }
}
