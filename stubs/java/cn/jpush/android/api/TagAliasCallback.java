// Stand-in for the JPush push SDK (cn.jpush.android.api.TagAliasCallback): the answer to setting
// an alias and tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0 means the alias and tags were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
