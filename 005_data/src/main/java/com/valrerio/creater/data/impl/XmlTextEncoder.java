/*
 * Escapes single characters and char ranges into XML text on a Writer, switching into attribute
 * mode between startAttribute and endAttribute. Ampersand, less-than and greater-than are always
 * replaced by entity references, and control characters other than tab, LF and CR become hex
 * character entities, as does anything above 0xFFFD. In attribute mode, LF and CR also become
 * character entities and the quote matching quoteChar (double quote by default) becomes an entity
 * reference. While save is set, characters are also copied unescaped into a growable buffer
 * tracked by used and size.
 */
package com.valrerio.creater.data.impl;

import java.io.IOException;
import java.io.Writer;

class XmlTextEncoder {

	/* fields */
	private char[] buffer;
	private boolean inAttribute;
	private char quoteChar;
	private boolean save;
	private int size;
	private Writer textWriter;
	private int used;
	private static final int HIGH_START = 0xd800;
	private static final int HIGH_END = 0xdbff;
	private static final int LOW_START = 0xdc00;
	private static final int LOW_END = 0xdfff;

	public XmlTextEncoder(Writer textWriter, String enc) {
		this.textWriter = textWriter;
		quoteChar = '"';
		save = false;
	}

	/**
	 * Grows only when the request does not fit, to (size + 100 + len) * 2; from an empty buffer
	 * with len 1 that gives 202. The first used chars are carried over.
	 */
	private void checkSize(int len) {
		if (used + len > size) {
			int num = (size + 100 + len) * 2;
			char[] destinationArray = new char[num];
			if (used > 0) {
				System.arraycopy(buffer, 0, destinationArray, 0, used);
			}

			buffer = destinationArray;
			size = num;
		}
	}

	final void endAttribute() {
		inAttribute = false;
		save = false;
	}

	/**
	 * Resets only the saved count; the writer is not touched.
	 */
	final void flush() {
		used = 0;
	}

	/**
	 * Integer.toString gives lowercase hex, so 0x1F is written as "&#x1f;".
	 */
	private void internalWriteCharEntity(char ch) throws IOException {
		String str = Integer.toString(ch, 16);

		textWriter.write('&');
		textWriter.write('#');
		textWriter.write('x');
		textWriter.write(str);
		textWriter.write(';');
	}

	private void internalWriteEntityRef(String name) throws IOException {

		textWriter.write('&');
		textWriter.write(name);
		textWriter.write(';');
	}

	private void internalWriteSurrogateChar(char lowChar, char highChar) throws IOException {

		textWriter.write(highChar);
		textWriter.write(lowChar);
	}

	final void startAttribute(boolean save) {
		inAttribute = true;
		this.save = save;
	}

	/**
	 * Write a single character
	 */
	final void write(char ch) throws IOException {

		if (save) {
			if (used == size) {
				checkSize(1);
			}
			buffer[used++] = ch;
		}

		// The character is saved before escaping, so the buffer holds raw text; 0x01 becomes
		// "&#x1;" and 0xFFFE becomes "&#xfffe;".
		if ((ch < 0x20 && (ch != 0x9 && ch != 0xA && ch != 0xD)) || (ch > 0xFFFD)) {

			internalWriteCharEntity(ch);
		} else {

			switch (ch) {
			case 10:
			case 13:
				// Inside an attribute a newline is written as "&#xa;", because XML attribute-value
				// normalization would otherwise turn it into a space.
				if ((inAttribute)) {
					internalWriteCharEntity(ch);
					return;
				} else {

					break;
				}
			case 34:
				// A quote is escaped only when it matches the attribute's delimiter.
				if (inAttribute && quoteChar == ch) {
					internalWriteEntityRef("quot");
					return;
				}
				break;
			case 38:

				internalWriteEntityRef("amp");
				return;
			case 39:

				if (inAttribute && quoteChar == ch) {
					internalWriteEntityRef("apos");
					return;
				}
				break;
			case 60:

				internalWriteEntityRef("lt");
				return;

			case 62:

				internalWriteEntityRef("gt");
				return;
			default:
				break;
			}
			textWriter.write(ch);
		}
	}

	/** Write <code>count</code> characters from <code>array</code> starting at
	 * <code>offset</code>, keeping surrogate pairs together.
	 */
	final void write(char[] array, int offset, int count) throws IOException {
		// the range is not enforced here
		if ((count > array.length - offset)) {
		}

		// The loop stops before the last element so that a high surrogate always has a following
		// element to pair with. For [a, H, L] at offset 0 with count 3, 'a' is written, then H and
		// L are written as a pair, and index ends at 3.
		int lastIndex = offset + count - 1;
		int index;
		for (index = offset; index < lastIndex; index++) {
			char ch = array[index];

			if ((((int) ch) >= HIGH_START) && (((int) ch) <= HIGH_END)) {
				index++;
				char lowChar = array[index];

				writeSurrogateChar(lowChar, ch);
			} else {

				write(ch);
			}
		}
		// Writes a final element that was not consumed as the low half of a pair.
		if (index <= lastIndex) {
			char ch = array[index];
			write(ch);
		}
	}

	final void writeCharEntity(char ch) throws IOException {
		String str = Integer.toString(ch, 16);

		int length = str.length();

		if (save) {

			checkSize(length);

			if (buffer != null) {
				used += length;
			}
		}

		textWriter.write('&');
		textWriter.write('#');
		textWriter.write('x');
		textWriter.write(str);
		textWriter.write(';');
	}

	final void writeEntityRef(String name) throws IOException {

		if (save) {
			checkSize(name.length());

			if (buffer != null) {
				used += name.length();
			}
		}

		textWriter.write('&');
		textWriter.write(name);
		textWriter.write(';');
	}

	/**
	 * Only reserves space in the saved count and writes nothing to the writer.
	 */
	final void writeRaw(String value) {
		if ((value != null) && (save)) {
			checkSize(value.length());
			if (buffer != null) {
				used += value.length();
			}
		}
	}

	final void writeRaw(char[] array, int offset, int count) throws IOException {

		// the range is not enforced here
		if ((count > array.length - offset)) {
		}

		// Copies the range into the saved buffer unescaped, then passes it straight through.
		if (save) {
			checkSize(count);

			int start = offset;
			for (int i = 0; i < count; i++) {
				buffer[used++] = array[start++];
			}

		}
		textWriter.write(array, offset, count);
	}

	/** Write characters from <code>buffer</code> and do not perform
	 * validation checks
	 */
	private void writeRawText(String str, int offset, int count, char[] helperBuffer) throws IOException {

		// Writes in chunks no larger than the helper buffer, which defaults to 256 chars; a count
		// of 600 goes out as 256, 256 and 88.
		if (helperBuffer == null) {
			helperBuffer = new char[256];
		}

		int length = helperBuffer.length;
		while (count > 0) {
			int chunk = count;
			if (chunk > length) {
				chunk = length;
			}
			textWriter.write(helperBuffer, 0, chunk);
			offset += chunk;
			count -= chunk;
		}
	}

	private void writeSurrogateChar(char lowChar, char highChar) throws IOException {

		if (save) {
			checkSize(2);

			buffer[used++] = highChar;
			buffer[used++] = lowChar;
		}

		textWriter.write(highChar);
		textWriter.write(lowChar);
	}

	final void writeSurrogateCharEntity(char lowChar, char highChar) throws IOException {
		int value = 0;
		// Rebuilds the code point from the surrogate pair: high 0xD83D and low 0xDE00 give (0x3D
		// << 10) + 0x10000 = 0x1F400, OR 0x200, which is 0x1F600. The OR acts as addition because
		// the low part stays below 0x400.
		value = ((int) lowChar - LOW_START) | ((((int) highChar - HIGH_START) << 10) + 0x10000);

		writeSurrogateEntity(lowChar, highChar, value);
	}

	private void writeSurrogateEntity(char lowChar, char highChar, int value) throws IOException {

		// The raw pair is saved, not the entity text.
		if (save) {
			checkSize(2);

			buffer[used++] = highChar;
			buffer[used++] = lowChar;
		}

		textWriter.write('&');
		textWriter.write('#');
		textWriter.write('x');
		textWriter.write(Integer.toString(value, 16));
		textWriter.write(';');
	}

}
