/*
 * Prints the progress of a named task to a stream, as a percentage line, a ten-cell bar, or raw
 * info lines. In STEP mode the caller sets a step size and calls nextStep, which adds the step to
 * a 0–100 counter and reprints. In AUTO_RUN mode, run() advances one percent per trigger interval.
 * The caller's later success or error only records the outcome and sleeps two intervals, so that
 * run() can print the final message. Each new line overwrites the previous one with backspaces
 * unless splitLine is set, and warnings collected on the way are printed after the final message.
 */
package com.valrerio.core.lang;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于进行控制台输出的进度条
 */
public final class OutputProgressBar implements Runnable {
	/**
	 * Chosen at construction. No setter changes it, so it decides for the whole lifetime whether
	 * nextStep or info produces output.
	 */
	public static enum ProgressDisplayMode {
		/**
		 * 直接打印信息(适用于需要高频打印详细信息的场合)
		 */
		INFO,
		/**
		 * 打印进度条
		 */
		BAR,
		/**
		 * 打印进度百分比;
		 */
		PERCENT;

		private ProgressDisplayMode() {

		}
	}

	/**
	 * STEP lets the caller drive nextStep. AUTO_RUN hands progress to run(), and nextStep then
	 * always returns false.
	 */
	public static enum ProgressStepMode {
		/**
		 * 手动步进
		 */
		STEP,
		/**
		 * 自动步进
		 */
		AUTO_RUN;

		private ProgressStepMode() {

		}
	}

	/**
	 * 初始化默认的进度条，仅打印，使用默认输出流
	 * 
	 * @param name
	 */
	public OutputProgressBar(String name) {
		this(name, System.out);
	}

	/**
	 * 初始化默认的进度条，仅打印,使用指定输出流
	 * 
	 * @param name
	 * @param outputStream
	 */
	public OutputProgressBar(String name, OutputStream outputStream) {
		// 默认进度条是手动步进百分比
		AssertKit.hasText(name, "进度名称不能为空");
		AssertKit.notNull(outputStream);
		this.name = name;
		this.outputStream = outputStream;
		this.displayMode = ProgressDisplayMode.PERCENT;
		this.stepMode = ProgressStepMode.STEP;
		this.processing = true;
	}

	/**
	 * Used only by the static factories. The step factories pass -1 as the interval, which
	 * getTriggerMillis turns into 500.
	 */
	private OutputProgressBar(String name, OutputStream outputStream, ProgressDisplayMode displayMode,
			ProgressStepMode stepMode, long autoStepTriggerTimeInMillis) {
		AssertKit.hasText(name, "进度名称不能为空");
		AssertKit.notNull(outputStream);
		this.name = name;
		this.outputStream = outputStream;
		this.displayMode = displayMode;
		this.stepMode = stepMode;
		this.triggerMillis = autoStepTriggerTimeInMillis;
		this.processing = true;
	}

	private String name;
	private boolean processing;
	private boolean success;
	private boolean error;
	private boolean warn;
	private List<String> warnInfo;
	private OutputStream outputStream;
	private PrintStream printStream;

	private String lastPrintInfo;
	/**
	 * Percent added by each nextStep call, kept within 1..100 by setStep.
	 */
	private int currentStep = 1;
	/**
	 * Percent shown so far, held in 0..100.
	 */
	private int currentProcess;
	private long triggerMillis = 500;
	private ProgressDisplayMode displayMode;
	private ProgressStepMode stepMode;
	/**
	 * Built when error is called. STEP mode prints it at once, while in AUTO_RUN run() prints it
	 * later.
	 */
	private String delayErrorMessage;

	/**
	 * When true, each message is printed on its own line instead of backspacing over the previous
	 * one.
	 */
	private boolean splitLine;

	/**
	 * 创建一个自动运行的百分比进度条
	 * 
	 * @param name
	 * @param outputStream
	 * @param autoStepTriggerTimeInMillis
	 * @return
	 */
	public static OutputProgressBar autoRunPercent(String name, OutputStream outputStream,
			long autoStepTriggerTimeInMillis) {
		OutputProgressBar res = new OutputProgressBar(name, outputStream, ProgressDisplayMode.PERCENT,
				ProgressStepMode.AUTO_RUN, autoStepTriggerTimeInMillis);
		return res;
	}

	/**
	 * 创建一个自动运行的图形百分比进度条
	 * 
	 * @param name
	 * @param outputStream
	 * @param autoStepTriggerTimeInMillis
	 * @return
	 */
	public static OutputProgressBar autoRunBar(String name, OutputStream outputStream,
			long autoStepTriggerTimeInMillis) {
		OutputProgressBar res = new OutputProgressBar(name, outputStream, ProgressDisplayMode.BAR,
				ProgressStepMode.AUTO_RUN, autoStepTriggerTimeInMillis);
		return res;
	}

	/**
	 * 创建一个手动步进的百分比进度条,仅在初始化后生效
	 * 
	 * @param name
	 * @param outputStream
	 * @param step         步进步长
	 * @return
	 */
	public static OutputProgressBar stepPercent(String name, OutputStream outputStream, int step) {
		OutputProgressBar res = new OutputProgressBar(name, outputStream, ProgressDisplayMode.PERCENT,
				ProgressStepMode.STEP, -1);
		// The mode is STEP here, so step() passes through to setStep. A step of 0 or less keeps
		// the default of 1.
		res.step(step);
		return res;
	}

	/**
	 * 创建一个手动步进的图形百分比进度条
	 * 
	 * @param name
	 * @param outputStream
	 * @param step         步进步长
	 * @return
	 */
	public static OutputProgressBar stepBar(String name, OutputStream outputStream, int step) {
		OutputProgressBar res = new OutputProgressBar(name, outputStream, ProgressDisplayMode.BAR,
				ProgressStepMode.STEP, -1);
		res.step(step);
		return res;
	}

	/**
	 * 创建一个手动步进的信息显示
	 * 
	 * @param name
	 * @param outputStream
	 * @return
	 */
	public static OutputProgressBar stepInfo(String name, OutputStream outputStream) {
		OutputProgressBar res = new OutputProgressBar(name, outputStream, ProgressDisplayMode.INFO,
				ProgressStepMode.STEP, -1);
		return res;
	}

	/**
	 * 手动步进(如果手动模式已启动)
	 * 
	 * @param goStep 进度步长
	 */
	public void step(int goStep) {
		if (stepMode != ProgressStepMode.STEP) {
			return;
		}
		setStep(goStep);
	}

	void setStep(int step) {
		// Non-positive steps are ignored and steps above 100 are clamped. For example, step(30)
		// gives 30, 60, 90, then 100, because goAndPrintNextStep caps the sum.
		if (step <= 0) {
			return;
		}
		if (step >= 100) {
			step = 100;
		}
		this.currentStep = step;
	}

	/**
	 * 进行下一个进度(对INFO不生效)
	 */
	public boolean nextStep() {
		// Returns false once 100 is reached, in INFO mode, and in AUTO_RUN mode, where run() owns
		// the counter. The caller can use the result to stop looping.
		if (this.currentProcess >= 100 || getDisplayMode() == ProgressDisplayMode.INFO
				|| getStepMode() == ProgressStepMode.AUTO_RUN) {
			return false;
		}
		goAndPrintNextStep();
		return true;
	}

	void goAndPrintNextStep() {
		// The add is skipped at 100, and the overshoot is clamped. For example, 90 plus a step of
		// 30 gives 100, not 120.
		if (this.currentProcess < 100) {
			// 达100后停止进度
			this.currentProcess += currentStep;
		}
		if (this.currentProcess > 100) {
			this.currentProcess = 100;
		}
		String message = null;
		switch (getDisplayMode()) {
		case BAR:
			// Each cell stands for ten percent, rounded down. For example, 47 gives 4 '#' cells
			// followed by 6 '_' cells, then "47%".
			int realProcess = this.currentProcess / 10;
			StringBuilder str = new StringBuilder(DateKit.now()).append(" ").append(this.getName()).append("进度:[");
			for (int i = 1; i <= 10; i++) {
				if (i <= realProcess) {
					str.append("#");
				} else {
					str.append("_");
				}
			}
			str.append("]").append(this.currentProcess).append("%");
			message = str.toString();
			break;
		case PERCENT:
			message = String.format("%s %s进度:%d%%", DateKit.now(), getName(), this.currentProcess);
			break;
		default:
			// INFO mode prints nothing on a step.
			return;
		}
		printInfo(message);
	}

	/**
	 * 打印额外的进度细节信息
	 * 
	 * @param message
	 */
	public void info(String message) {
		if (this.displayMode != ProgressDisplayMode.INFO) {
			return;
		}
		printInfo(message);
	}

	// 输出到构造时指定的输出流
	private PrintStream out() {
		// Created lazily and reused. A stream that is already a PrintStream is used as is; any
		// other stream is wrapped with autoflush and UTF-8.
		if (printStream == null) {
			printStream = outputStream instanceof PrintStream ? (PrintStream) outputStream
					: new PrintStream(outputStream, true, StandardCharsets.UTF_8);
		}
		return printStream;
	}

	void printInfo(String info) {
		info = StringKit.nullToEmpty(info);
		// Emits one backspace per character of the previous message, so the cursor returns to the
		// line start before the new text. A null message becomes empty.
		if (!splitLine) {
			// 清除上次输出
			if (StringKit.isNotEmpty(lastPrintInfo)) {
				for (int i = 0; i < lastPrintInfo.length(); i++) {
					out().print("\b");
				}
			}
			out().print(info);
		} else {
			out().println(info);
		}
		// Remembered so the next call knows how many backspaces to emit.
		lastPrintInfo = info;
	}

	/**
	 * 完成进度
	 */
	public void success() {
		if (processing) {
			processing = false;
			success = true;
			// In AUTO_RUN the run() thread prints the result. Sleeping two intervals gives it time
			// to notice that processing is false. An interrupt just ends the wait early.
			if (getStepMode() == ProgressStepMode.AUTO_RUN) {
				try {
					Thread.sleep(this.getTriggerMillis() * 2);
				} catch (InterruptedException e) {

				}
				return;
			}
			printSuccessInfo();
		}
	}

	void printSuccessInfo() {
		printInfo(String.format("%s %s执行成功", DateKit.now(), getName()));
		// Warnings recorded by warn() are listed after the result line, then a blank line ends the
		// block.
		if (isWarn()) {
			out().println("提示信息:");
			for (String info : getWarnInfo()) {
				out().println(info);
			}
		}
		out().println();
	}

	/**
	 * 完成进度，发生异常
	 * 
	 * @param e
	 */
	public void error(Exception e) {
		String message = e.getMessage();
		// Replaces the exception message with a fixed text for null-pointer exceptions.
		if (e instanceof NullPointerException) {
			message = "空指针异常";
		}
		error(message);
		// The trace goes to System.err after the failure line has been handled.
		e.printStackTrace();
	}

	/**
	 * 完成进度，发生错误
	 * 
	 * @param errorMessage
	 */
	public void error(String errorMessage) {
		if (processing) {
			processing = false;
			success = false;
			error = true;
			// The text is fixed at the moment of failure, so a later printErrorMessage from run()
			// shows the same wording.
			delayErrorMessage = String.format("%s执行失败:%s", this.getName(), errorMessage);
			if (getStepMode() == ProgressStepMode.AUTO_RUN) {
				try {
					Thread.sleep(this.getTriggerMillis() * 2);
				} catch (InterruptedException e) {

				}
				return;
			}
			printErrorMessage();
		}
	}

	/**
	 * Called directly in STEP mode, or from run() in AUTO_RUN once error has set the message.
	 */
	public void printErrorMessage() {
		printInfo(delayErrorMessage);
		if (isWarn()) {
			out().println("提示信息:");
			for (String info : getWarnInfo()) {
				out().println(info);
			}
		}
		out().println();
	}

	/**
	 * 发生提示信息，不影响进度
	 * 
	 * @param infoMessage
	 */
	public void warn(String infoMessage) {
		// Ignored once success or error has ended processing, so late warnings never appear.
		if (processing) {
			warn = true;
			getWarnInfo().add(infoMessage);
		}
	}

	public String getName() {
		return name;
	}

	public boolean isProcessing() {
		return processing;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isError() {
		return error;
	}

	public boolean isWarn() {
		return warn;
	}

	public List<String> getWarnInfo() {
		// Created on first access. Callers therefore always get a mutable list, never null.
		if (warnInfo == null) {
			warnInfo = new ArrayList<>();
		}
		return warnInfo;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public String getLastPrintInfo() {
		return lastPrintInfo;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public int getCurrentProcess() {
		return currentProcess;
	}

	public long getTriggerMillis() {
		// Non-positive intervals, such as the -1 from the step factories, fall back to 500 ms.
		if (triggerMillis <= 0) {
			return 500;
		}
		return triggerMillis;
	}

	public ProgressDisplayMode getDisplayMode() {
		return displayMode;
	}

	public ProgressStepMode getStepMode() {
		return stepMode;
	}

	public boolean isSplitLine() {
		return splitLine;
	}

	public void setSplitLine(boolean splitLine) {
		this.splitLine = splitLine;
	}

	@Override
	public void run() {
		// Fails through AssertKit unless the bar was built in AUTO_RUN mode.
		AssertKit.isTrue(getStepMode() == ProgressStepMode.AUTO_RUN, "当前步进模式不是AUTO_RUN，无法执行自定模式");
		this.currentStep = 1;
		// With the step forced to 1, at most 99 ticks are made, so the bar stops at 99% unless
		// success or error ends processing first. An interrupt stops run() without printing a
		// result.
		for (int i = 0; i < 99 && processing; i++) {
			try {
				Thread.sleep(this.getTriggerMillis());
			} catch (InterruptedException e) {
				return;
			}
			goAndPrintNextStep();
		}
		// After the ticks, run() waits up to 50 more intervals for success or error before giving
		// up.
		int times = 50;
		while (processing && times > 0) {
			try {
				Thread.sleep(this.getTriggerMillis());
			} catch (InterruptedException e) {
				return;
			}
			times--;
		}
		// Prints whichever outcome was recorded. If neither arrived, run() marks the bar finished
		// and prints the timeout text, so later success or error calls do nothing.
		if (this.isSuccess()) {
			printSuccessInfo();
		} else if (this.isError()) {
			printErrorMessage();
		} else {
			this.processing = false;
			printInfo("进度超时");
		}
	}

	public static void main(String[] args) {
		// Runs the demo bar on the current thread at 25 ms per tick.
		OutputProgressBar pb = OutputProgressBar.autoRunBar("测试", System.out, 25);
		pb.run();
		pb.error("发生错误");
	}
}
