// Stand-in for the host: runs a script with bash -c, waits for it and keeps its output, errors and exit code.
// It can be executed again; each run replaces what the last one kept.
package com.ur.util.commandline;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.concurrent.CompletableFuture;

public class BashScriptRunner {

  private final String script;
  private final PrintStream out;
  private String output;
  private String error;
  private int returnVal;

  public BashScriptRunner(String script, PrintStream out) {
    this.script = script;
    this.out = out;
  }

  public void execute() throws IOException, InterruptedException {
    Process process = new ProcessBuilder("bash", "-c", script).start();
    CompletableFuture<byte[]> errorBytes = CompletableFuture.supplyAsync(() -> {
      try {
        return process.getErrorStream().readAllBytes();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
    output = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset());
    out.print(output);
    returnVal = process.waitFor();
    error = new String(errorBytes.join(), Charset.defaultCharset());
  }

  public String getOutputString() {
    return output;
  }

  public String getErrorString() {
    return error;
  }

  public int getReturnVal() {
    return returnVal;
  }
}
