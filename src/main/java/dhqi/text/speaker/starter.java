/*
 * Empty process-globals sub, called once per process by main.initializeProcessGlobals.
 */
package dhqi.text.speaker;

public class starter {
public static String  _process_globals() throws Exception{
return "";
}
}
