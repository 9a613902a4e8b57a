// Stand-in for Cocos2d-x's Lua-Java bridge: it stands for the game's Lua side, printing each
// value that Lua receives and keeping them, in order, for a run to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> received = new ArrayList<>();

    /**
     * Always gives 0 here, where Cocos2d-x's native call returns the Lua function's own result.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua function " + luaFunctionId + " received: " + value);
        received.add(value);
        return 0;
    }
}
