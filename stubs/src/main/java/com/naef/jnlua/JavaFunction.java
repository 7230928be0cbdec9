// Replacement for the Corona engine's Lua binding (JNLua), which can't be had here: a Java function
// that Lua can call. It sees its arguments at 1..n and returns how many values on top it hands back.
package com.naef.jnlua;

public interface JavaFunction {
	int invoke(LuaState L);
}
