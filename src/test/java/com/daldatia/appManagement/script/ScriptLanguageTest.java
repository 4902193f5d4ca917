/*
 * Runs short scripts through ScriptParser after SalletManager.initEnv, the same way an app's main
 * program runs, and checks the variables they leave. run joins the lines with newlines and parses
 * them. It keeps the domain for later checks on objects and renders each named variable as
 * name=value through getString. Each test covers one area: numbers, operators, strings, control
 * flow, functions, classes, and assignment.
 */
package com.daldatia.appManagement.script;

import static org.junit.Assert.assertEquals;

import com.daldatia.appManagement.platform.MEvent;
import com.daldatia.appManagement.platform.SalletManager;
import com.daldatia.appManagement.platform.layout.MUnit;
import com.daldatia.appManagement.script.dataType.ArrayType;
import com.daldatia.appManagement.script.dataType.SysObjType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The script language as SalletManager runs an app's main program: its rules, read back from the script's variables. */
@RunWith(RobolectricTestRunner.class)
public class ScriptLanguageTest {
	/**
	 * Domain of the last run, kept so tests can inspect arrays and system objects after the string
	 * check.
	 */
	ScriptDomain domain;

	@Before
	public void initEnv() {
		SalletManager.initEnv();
	}

	/** Runs the lines as SalletManager.runApp does and gives "name=value" for each named variable. */
	String run(String names, String... lines) {
		String code = "";
		for (String line : lines) code += line + "\n";
		ScriptParser parser = new ScriptParser(code);
		parser.parser();
		domain = parser.m_oDomain;
		String values = "";
		// Names are split on single spaces, and the values are joined by one space with none at
		// the end. For example, names "a b" give "a=7 b=2.5".
		for (String name : names.split(" ")) values += (values.isEmpty() ? "" : " ") + name + "=" + domain.getVar(name).getString();
		return values;
	}

	@Test
	public void numbersAreIntsFloatsHexAndOctal() {
		// Uneven division gives a float: 7 / 2 is 3.5. 017 is octal for 15, and an int plus a
		// float gives 9.5.
		assertEquals("a=7 b=2.5 c=16 d=255 e=15 f=9.5 g=3.5 h=3",
				run("a b c d e f g h", "var a = 7;", "var b = 2.5;", "var c = 0x10;", "var d = 0xFF;", "var e = 017;",
						"var f = a + b;", "var g = 7 / 2;", "var h = 7 % 4;"));
	}

	@Test
	public void operatorsKeepOrderGroupingAndUnaryMinus() {
		// Subtraction and division group from the left: 10 - 3 - 2 is 5, and 100 / 10 / 5 is 2.0,
		// a float. && binds tighter than ||, unary minus and ! nest, and k = l = 5 sets both
		// variables.
		assertEquals("a=5 b=2.0 c=-3 d=-6 e=-5 f=13 g=14 h=true i=true j=false k=5 l=5 m=6 n=true",
				run("a b c d e f g h i j k l m n", "var a = 10 - 3 - 2;", "var b = 100 / 10 / 5;", "var c = -5 + 2;",
						"var d = -(2 + 3) - 1;", "var e = 2 * -3 + 1;", "var f = 10 - -3;", "var g = 2 + 3 * 4;",
						"var h = true || false && false;", "var i = false && true || true;", "var j = !(true && true);",
						"var k = 0;", "var l = 1;", "k = l = 5;",
						"var m = -(-(a + 1));", "var n = !(!(a > 1));"));
	}

	@Test
	public void stringsJoinWithDotsAndLoseTheirQuotes() {
		// .. joins strings and numbers; empty strings in either kind of quote stay empty. sub(1,
		// 3) takes indices 1 to 3, "ell", and sub(9) past the end gives an empty string. length
		// without a call yields a function value that len() calls later, returning 5.
		assertEquals("a= b= c=abcd5 d=n=3 e=5 f=ell g= h=3 i=5", run("a b c d e f g h i", "var a = \"\";", "var b = '';",
				"var c = \"ab\" .. 'cd' .. 5;", "var d = \"n=\" .. (1 + 2);", "var s = \"hello\";", "var e = s.length();",
				"var f = s.sub(1, 3);", "var g = s.sub(9);", "var t = \"a,b,c\"; var h = t.toToken(\",\").size();",
				"var len = s.length; var len2 = f.length; var i = len();"));
	}

	@Test
	public void controlFlowBranchesLoopsAndReturnsFromIf() {
		// Traces: v=5 reaches the second elseif, so r=3. The for loop skips 3 and stops at 6, so s
		// = 0+1+2+4+5 = 12. while gives t=30, then do-while adds 1 until 35. The inner break at
		// j==2 gives n = 3*2 = 6. A continue inside the inner for does not skip x = 1 after it, so
		// x = 11. dd grows by 2 per outer pass, giving 4.
		assertEquals("r=3 s=12 t=35 n=6 x=11 a=1 b=-1 c=0 w=30 dd=4",
				run("r s t n x a b c w dd", "var v = 5; var r = 0;",
						"if (v > 10) { r = 1; } elseif (v > 7) { r = 2; } elseif (v > 3) { r = 3; } else { r = 4; }",
						"var i; var j; var s = 0;",
						"for (i = 0; i < 10; i++) { if (i == 3) { continue; } if (i == 6) { break; } s += i; }",
						"var t = 0; var k = 0;", "while (k < 3) { t = t + 10; k++; }", "do { t = t + 1; } while (t < 35);",
						"var n = 0;", "for (i = 0; i < 3; i++) { for (j = 0; j < 3; j++) { if (j == 2) { break; } n += 1; } }",
						"var x = 0;", "if (true) { for (i = 0; i < 2; i++) { continue; } x = 1; }", "x = x + 10;",
						"function sign(m) { if (m > 0) { return 1; } elseif (m < 0) { return -1; } else { return 0; } }",
						"var a = sign(3); var b = sign(-3); var c = sign(0);",
						"function tens(m) { var q = 0; while (true) { q++; if (q >= m) { return q * 10; } } }", "var w = tens(3);",
						"var dd = 0; var o = 0;", "while (o < 2) { o++; var d = 0; do { d++; dd++; } while (d < 2); }"));
	}

	@Test
	public void functionsReturnRecurseAndTakeArrays() {
		// fact(5)=120 and fib(10)=55 check recursion, and down(3) runs four times. first(2)
		// returns from inside while and leaves the global m at 5. sum's write arr[9] reaches the
		// caller's array, which grows to size 10. A bare return skips e = 1, a missing argument is
		// allowed, and an unknown member reads as null.
		assertEquals("f=120 g=55 c=4 m=5 s=14 e=0 h=8 z=null",
				run("f g c m s e h z", "function fact(n) { if (n <= 1) { return 1; } return n * fact(n - 1); }", "var f = fact(5);",
						"function fib(n) { if (n < 2) { return n; } return fib(n - 1) + fib(n - 2); }", "var g = fib(10);",
						"var c = 0;", "function down(n) { if (n > 0) { down(n - 1); } c = c + 1; }", "down(3);",
						"var m = 5;", "function first(m) { if (m > 0) { while (true) { return m; } } return 0; }", "first(2);",
						"function sum(arr) { var t = 0; var i; for (i = 0; i < arr.size(); i++) { t += arr[i]; } arr[9] = 1; return t; }",
						"var a = new Array(); var i;", "for (i = 0; i < 4; i++) { a[i] = i * i; }", "var s = sum(a);",
						"var e = 0; function bare() { return; e = 1; } bare();", "function two(x, y) { return x * 2; } var h = two(4);",
						"var z = a.foo;"));
		assertEquals(10, ((ArrayType) domain.getVar("a")).size());
	}

	@Test
	public void scriptClassesAndSystemObjectsAreBuiltWithNew() {
		// Each instance of a script class has its own fields: o.x becomes 6 while o2.x stays 4. o3
		// = o shares the same object. Event(5) exposes its argument as _0, and a missing key reads
		// as null. A method taken from one Unit stays bound to it, so f1(30, 40) sets only u1's
		// width.
		assertEquals("x=4 y=8 p=6 q=4 r=6 n=3 e=5 t=111 i=null",
				run("x y p q r n e t i", "class Point { var x = 4; function twice(v) { return v * 2; } }",
						"var o = new Point(); var o2 = new Point();", "var x = o.x; var y = o.twice(x);", "o.x = 6;",
						"var p = o.x; var q = o2.x;", "var o3 = o; var r = o3.x;", "var ev = new Event(5) { var n = 3; };",
						"var n = ev.n; var e = ev._0;", "var t = Log.test;", "var i = ev[\"nope\"];",
						"var u1 = new Unit(); var u2 = new Unit(); var f1 = u1.setSize; var f2 = u2.setSize; f1(30, 40);"));
		assertEquals(30, ((MUnit) ((SysObjType) domain.getVar("u1")).getLib()).width);
		assertEquals(0, ((MUnit) ((SysObjType) domain.getVar("u2")).getLib()).width);
	}

	@Test
	public void assignmentCopiesValuesAndSharesObjects() {
		// Numbers and strings are copied on assignment, and quote marks inside a string's text
		// survive. Objects are shared, so onClick fired through other must raise the clicks
		// counter seen through ev.
		assertEquals("k=9 m=3 i=2 j=1 s='x' u='x'y",
				run("k m i j s u", "var k = 3; var m = k; k = 9;", "var i = 1; var j = i; i++;",
						"var s = \"'x'\" .. \"\"; var u = s; u = u .. \"y\";",
						"var ev = new Event() { var clicks = 0; function onClick() { clicks++; } };", "var other = ev;"));
		MEvent event = (MEvent) ((SysObjType) domain.getVar("other")).getLib();
		event.execEvent(null, null, "onClick", false);
		assertEquals("1", ((SysObjType) domain.getVar("ev")).getObject("clicks").getString());
	}
}
