// Replacement for the Corona engine's Lua binding (JNLua), which can't be had here: a LuaJ state and
// the value stack that Java functions see, indexed from 1 at the bottom. A
// RuntimeException thrown by a Java function becomes a Lua error carrying its message.
package com.naef.jnlua;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	private final Globals globals = JsePlatform.standardGlobals();
	private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	public Globals getGlobals() {
		return globals;
	}

	/** Makes a Lua function that calls f on a stack of its own holding the arguments. */
	public LuaValue wrap(final JavaFunction f) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				ArrayList<LuaValue> caller = stack;
				stack = new ArrayList<LuaValue>();
				for (int i = 1; i <= args.narg(); i++) {
					stack.add(args.arg(i));
				}
				try {
					int n = f.invoke(LuaState.this);
					return LuaValue.varargsOf(stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[n]));
				} catch (LuaError e) {
					throw e;
				} catch (RuntimeException e) {
					throw new LuaError(LuaValue.valueOf(String.valueOf(e.getMessage())));
				} finally {
					stack = caller;
				}
			}
		};
	}

	public LuaValue get(int index) {
		return index >= 1 && index <= stack.size() ? stack.get(index - 1) : LuaValue.NIL;
	}

	public void push(LuaValue value) {
		stack.add(value);
	}

	/**
	 * This stub pops one value and returns it, unlike JNLua, whose pop takes a count and returns
	 * nothing.
	 */
	public LuaValue pop() {
		return stack.remove(stack.size() - 1);
	}

	public void pushString(String s) {
		push(LuaValue.valueOf(s));
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void pushInteger(int n) {
		push(LuaValue.valueOf(n));
	}

	public int getTop() {
		return stack.size();
	}

	public LuaType type(int index) {
		return LuaType.values()[get(index).type()];
	}

	public String toString(int index) {
		LuaValue v = get(index);
		return v.isstring() ? v.tojstring() : null;
	}

	public boolean toBoolean(int index) {
		return get(index).toboolean();
	}

	/** Pops the value on top into the table at index under key. */
	public void setField(int index, String key) {
		LuaValue table = get(index);
		table.set(key, pop());
	}

	/** Pushes a table of the functions under their names. */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaTable module = new LuaTable();
		for (NamedJavaFunction f : functions) {
			module.set(f.getName(), wrap(f));
		}
		push(module);
	}
}
