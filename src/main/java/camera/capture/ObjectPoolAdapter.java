/*
 * Serves several unrelated jobs through three untyped fields, which each method casts to the type
 * it needs. As a pool adapter, b takes an object from the pool or creates one with the factory,
 * and a resets an object and gives it back to the pool. linkOutputEdge links one output edge to
 * its surface future, and decodeAll reads a bit stream into text by calling decodeSegment,
 * readBits and isValidStart, with the resetter holding the bit position and mode between segments.
 * m builds a pipeline stage and runs a blocking task over it. Each method works only when the
 * fields hold the types it casts to.
 */
package camera.capture;

import android.graphics.Rect;
import android.util.Log;
import android.util.Size;

import java.util.Map;

import n0.b2_2;

public final class ObjectPoolAdapter implements j0.b_2, g2.c_2 {
    /**
     * Cast to y5.a_2 when the pool needs a new object, to na.a_2 as the bit source in
     * decodeSegment and isValidStart, and to a0.t_2 in m.
     */
    public Object factory;
    /**
     * Cast to g2.e_2 in a and b, to the StringBuilder that decodeSegment clears and fills on each
     * call, and to u.a_2 in m.
     */
    public Object pool;
    /**
     * Cast to y5.c_2 in a and to n0.c0_2 as the transform target in linkOutputEdge. decodeSegment
     * casts it to j1_2 and uses its b field as the bit position and its c field as the current
     * mode.
     */
    public Object resetter;

    /**
     * Stores each argument in the untyped slot that a and b later cast back to g2.e_2, y5.a_2 and
     * y5.c_2.
     */
    public ObjectPoolAdapter(g2.e_2 pool, y5.a_2 factory, y5.c_2 resetter) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
    }

    /**
     * Release path: a y5.b_2 object has its b().a flag set to true, then the resetter clears the
     * object, then the pool is offered it. The pool's boolean answer is returned as is.
     */
    @Override
    public final boolean a(Object obj) {
        if (obj instanceof y5.b_2) {
            ((y5.b_2) obj).b().a = true;
        }
        ((y5.c_2) this.resetter).a(obj);
        return ((g2.e_2) this.pool).a(obj);
    }

    /**
     * Acquire path: the factory is used only when the pool returns null. The new instance is
     * logged only when the FactoryPools tag is loggable at level 2, which is Log.VERBOSE.
     */
    @Override
    public final Object b() {
        Object obj = ((g2.e_2) this.pool).b();
        if (obj == null) {
            obj = ((y5.a_2) this.factory).i();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + obj.getClass());
            }
        }
        // Sets to false the flag that a sets to true. Every object handed out, whether pooled or
        // new, leaves with the false value.
        if (obj instanceof y5.b_2) {
            ((y5.b_2) obj).b().a = false;
        }
        return obj;
    }

    /**
     * One map entry describes one output: its key supplies the Rect d, rotation f, mirroring g and
     * output id c, and its value is the output edge. Size comes from the input edge, so every
     * output of the same input shares it.
     */
    public final void linkOutputEdge(x0.k_2 inputEdge, Map.Entry entry) {
        x0.k_2 outputEdge = (x0.k_2) entry.getValue();
        com.bumptech.glide.h_2.h("SurfaceProcessorNode", "     -> outputEdge = " + outputEdge);
        Size size = inputEdge.g.a;
        Rect rect = ((z0.b_2) entry.getKey()).d;
        // The resetter is passed as the transform target only when the input edge's c flag is set;
        // otherwise the transform info gets null.
        n0.c0_2 target = inputEdge.c ? (n0.c0_2) this.resetter : null;
        int rotation = ((z0.b_2) entry.getKey()).f;
        boolean mirrored = ((z0.b_2) entry.getKey()).g;
        h0.g_2 transformInfo = new h0.g_2(size, rect, target, rotation, mirrored);
        int outputId = ((z0.b_2) entry.getKey()).c;
        c7.g_2.d();
        outputEdge.a();
        // The check is made on outputEdge.j, which is set to true right after. This marks the edge
        // as linked before its surface future is built, so linking the same edge a second time
        // reaches the check with j already true.
        h0.c_2.j("Consumer can only be linked once.", !outputEdge.j);
        outputEdge.j = true;
        x0.j_2 surface = outputEdge.l;
        // Chains an x0.h_2 step onto the future from the surface's c(), using the executor from
        // g_2.q(). The t9.d_2 callback below is attached to the resulting future on that same
        // executor.
        s0.d_2 future = s0.f_2.f(surface.c(), new x0.h_2(outputEdge, surface, outputId, transformInfo, null), com.bumptech.glide.g_2.q());
        t9.d_2 callback = new t9.d_2(12, this, outputEdge, false);
        r0.c_2 mainExecutor = com.bumptech.glide.g_2.q();
        future.a(new s0.e_2(0, future, callback), mainExecutor);
    }

    /**
     * Leaves all three fields null. The decoding methods and m cast and use them, so the fields
     * must be assigned before those calls.
     */
    public ObjectPoolAdapter() {
    }

    // Reads count bits starting at start as an unsigned value, most significant bit first.
    public static int readBits(int start, int count, na.a_2 bits) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            if (bits.e(start + i)) {
                // Bit i of the run has weight 2^(count-i-1). For example, count 5 with bits
                // 0,1,0,1,0 gives 8+2 = 10.
                value |= 1 << count - i - 1;
            }
        }
        return value;
    }

    /**
     * Decode the string of all segments
     *
     * @param initialPosition The starting position of the first segment
     * @param result           The decoded string buffer
     * @return the decoded string
     * @throws ja.e_2 if an error occurs
     */
    public String decodeAll(int initialPosition, StringBuilder result)
            throws ja.e_2, ja.g_2 {
        // Carries a value left over by one segment into the start of the next. It is null for the
        // first segment.
        String markerWord = null;

        while (true) { // for each segment
            ya.h_2 cs = decodeSegment(initialPosition, markerWord);
            // ya.l_2.a may return null for a segment. In that case nothing is appended, but
            // decoding still goes on to the next segment.
            String segmentResult = ya.l_2.a(cs.b);
            if (segmentResult != null) {
                result.append(segmentResult);
            }

            // When a segment ends with a pending value (cs.d), its text form is passed forward.
            // For example, a digit pair decoded as 10 and 3 leaves 3, and the next segment's text
            // starts with 3.
            markerWord = cs.d ? String.valueOf(cs.c) : null;

            int newPosition = cs.a;
            // The loop stops only when a segment makes no progress. The last call therefore starts
            // at the final position, and whatever it yields is appended before the return.
            if (initialPosition == newPosition) { // No further decodable data
                return result.toString();
            }
            initialPosition = newPosition;
        }
    }

    /**
     * Decode a segment
     *
     * @param initialPosition The starting position of the segment
     * @param markerWord       Optional previous segment marker word
     * @return the decoded segment
     * @throws ja.e_2 if an error occurs
     */
    public ya.h_2 decodeSegment(int initialPosition, String markerWord)
            throws ja.e_2 {
        // Every call clears and refills the same shared buffer, so each returned segment takes its
        // own copy through toString. The bit position and mode in the state object outlive the
        // call.
        na.a_2 bits =
                (na.a_2) this.factory;
        androidx.recyclerview.widget.j1_2 ecis =
                (androidx.recyclerview.widget.j1_2) this.resetter;
        StringBuilder result =
                (StringBuilder) this.pool;

        result.setLength(0);
        // A carried value from the previous segment becomes the first text of this one, before any
        // newly decoded character.
        if (markerWord != null) {
            result.append(markerWord);
        }

        // Decoding starts at initialPosition in whatever mode the state's c field was left in, so
        // a mode switch made by one segment carries over to the next.
        ecis.b = initialPosition;
        int lastPosition;
        d5.f0_2 blockResult;
        boolean end;
        int newPosition;
        // Each pass decodes one block in the current mode and may switch mode through a latch. The
        // loop ends when blockResult.x reports the end of the segment, or when a pass leaves the
        // position where it started, which happens when a mode can neither decode a character nor
        // latch.
        do {
            lastPosition = ecis.b;
            int mode = ecis.c;
            if (mode == 2) {
                // mode 2: five- and six-bit character values
                while (true) {
                    int position = ecis.b;
                    character: {
                        // A character is accepted only when its five-bit prefix is in 5..15, or
                        // when six bits fit and their value is in 16..62. Anything else, including
                        // too few bits, drops to the latch checks below.
                        if (position + 5 <= bits.y) {
                            int fiveBits = readBits(position, 5, bits);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (position + 6 > bits.y) {
                                    break character;
                                }
                                int sixBits = readBits(position, 6, bits);
                                if (sixBits < 16 || sixBits >= 63) {
                                    break character;
                                }
                            }
                            int charPosition = ecis.b;
                            int fiveBitValue = readBits(charPosition, 5, bits);
                            ya.g_2 decoded;
                            // Value 15 is the segment terminator. It advances 5 bits and yields
                            // '$', which ends the segment and is never appended.
                            if (fiveBitValue == 15) {
                                charPosition += 5;
                                decoded = new ya.g_2('$', charPosition);
                            } else if (fiveBitValue >= 5 && fiveBitValue < 15) {
                                // Five-bit values 5..14 become char codes 48..57 by adding 43. For
                                // example, 01010 is 10, which gives code 53 and advances 5 bits.
                                charPosition += 5;
                                fiveBitValue += 43;
                                decoded = new ya.g_2((char) fiveBitValue, charPosition);
                            } else {
                                int sixBitValue = readBits(charPosition, 6, bits);
                                // Six-bit values 32..57 become codes 65..90 by adding 33. For
                                // example, 100000 is 32, which gives 65 and advances 6 bits.
                                if (sixBitValue >= 32 && sixBitValue < 58) {
                                    charPosition += 6;
                                    sixBitValue += 33;
                                    decoded = new ya.g_2((char) sixBitValue, charPosition);
                                } else {
                                    int symbol;
                                    // Six-bit values 58..62 take fixed codes from this table. Any
                                    // other value throws IllegalStateException with the value in
                                    // its message.
                                    switch (sixBitValue) {
                                        case 58:
                                            symbol = 42;
                                            break;
                                        case 59:
                                            symbol = 44;
                                            break;
                                        case 60:
                                            symbol = 45;
                                            break;
                                        case 61:
                                            symbol = 46;
                                            break;
                                        case 62:
                                            symbol = 47;
                                            break;
                                        default:
                                            throw new IllegalStateException(e.e_2.f(sixBitValue, "Decoding invalid alphanumeric value: "));
                                    }
                                    charPosition += 6;
                                    decoded = new ya.g_2((char) symbol, charPosition);
                                }
                            }
                            int nextPosition = ecis.b = decoded.a;
                            char value = decoded.b;
                            // On the terminator, the segment ends with the position just past the
                            // terminator and the text decoded so far.
                            if (value == '$') {
                                blockResult = new d5.f0_2(new ya.h_2(nextPosition, result.toString()), true);
                                break;
                            }
                            result.append(value);
                            continue;
                        }
                    }
                    // three zero bits switch to mode 1; a valid start marker switches to mode 3
                    int latchPosition = ecis.b;
                    int latchEnd = latchPosition + 3;
                    latch: {
                        // Three zero bits must fit before the end of the data. If they do and all
                        // three are zero, the position moves past them and the mode becomes 1,
                        // which the final else branch decodes as digit pairs.
                        if (latchEnd <= bits.y) {
                            while (true) {
                                if (latchPosition >= latchEnd) {
                                    ecis.b += 3;
                                    ecis.c = 1;
                                    break latch;
                                }
                                if (bits.e(latchPosition)) {
                                    break;
                                }
                                latchPosition++;
                            }
                        }
                        // Otherwise, a start marker accepted by isValidStart skips 5 bits, clamped
                        // to the bit count, and switches to mode 3. If neither latch applies,
                        // position and mode stay as they are, so the next pass makes no progress
                        // and the segment ends.
                        if (isValidStart(ecis.b)) {
                            int skipped = ecis.b;
                            int bitCount = bits.y;
                            if (skipped + 5 < bitCount) {
                                skipped += 5;
                                ecis.b = skipped;
                            } else {
                                ecis.b = bitCount;
                            }
                            ecis.c = 3;
                        }
                    }
                    // Whether or not a latch happened, this block returns control to the outer
                    // loop, which dispatches again on the possibly changed mode.
                    blockResult = new d5.f0_2(6);
                    break;
                }
                end = blockResult.x;
            } else if (mode == 3) {
                // mode 3: five-, seven- and eight-bit character values
                while (true) {
                    int position = ecis.b;
                    character: {
                        // Accepted prefixes are five bits in 5..15, else seven bits in 64..115,
                        // else eight bits in 232..252. Each width needs that many bits before the
                        // end of the data.
                        if (position + 5 <= bits.y) {
                            int fiveBits = readBits(position, 5, bits);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (position + 7 > bits.y) {
                                    break character;
                                }
                                int sevenBits = readBits(position, 7, bits);
                                if (sevenBits < 64 || sevenBits >= 116) {
                                    if (position + 8 > bits.y) {
                                        break character;
                                    }
                                    int eightBits = readBits(position, 8, bits);
                                    if (eightBits < 232 || eightBits >= 253) {
                                        break character;
                                    }
                                }
                            }
                            int charPosition = ecis.b;
                            int fiveBitValue = readBits(charPosition, 5, bits);
                            ya.g_2 decoded;
                            if (fiveBitValue == 15) {
                                charPosition += 5;
                                decoded = new ya.g_2('$', charPosition);
                            } else if (fiveBitValue >= 5 && fiveBitValue < 15) {
                                charPosition += 5;
                                fiveBitValue += 43;
                                decoded = new ya.g_2((char) fiveBitValue, charPosition);
                            } else {
                                // Seven-bit values 64..89 add 1 (64 gives 65), and values 90..115
                                // add 7 (90 gives 97). Either way the position advances 7 bits.
                                int sevenBitValue = readBits(charPosition, 7, bits);
                                if (sevenBitValue >= 64 && sevenBitValue < 90) {
                                    charPosition += 7;
                                    sevenBitValue++;
                                    decoded = new ya.g_2((char) sevenBitValue, charPosition);
                                } else if (sevenBitValue >= 90 && sevenBitValue < 116) {
                                    charPosition += 7;
                                    sevenBitValue += 7;
                                    decoded = new ya.g_2((char) sevenBitValue, charPosition);
                                } else {
                                    int symbol;
                                    // Eight-bit values 232..252 map through this fixed table and
                                    // advance 8 bits. Any other value throws the exception built
                                    // by ja.e_2.a().
                                    switch (readBits(charPosition, 8, bits)) {
                                        case 232:
                                            symbol = 33;
                                            break;
                                        case 233:
                                            symbol = 34;
                                            break;
                                        case 234:
                                            symbol = 37;
                                            break;
                                        case 235:
                                            symbol = 38;
                                            break;
                                        case 236:
                                            symbol = 39;
                                            break;
                                        case 237:
                                            symbol = 40;
                                            break;
                                        case 238:
                                            symbol = 41;
                                            break;
                                        case 239:
                                            symbol = 42;
                                            break;
                                        case 240:
                                            symbol = 43;
                                            break;
                                        case 241:
                                            symbol = 44;
                                            break;
                                        case 242:
                                            symbol = 45;
                                            break;
                                        case 243:
                                            symbol = 46;
                                            break;
                                        case 244:
                                            symbol = 47;
                                            break;
                                        case 245:
                                            symbol = 58;
                                            break;
                                        case 246:
                                            symbol = 59;
                                            break;
                                        case 247:
                                            symbol = 60;
                                            break;
                                        case 248:
                                            symbol = 61;
                                            break;
                                        case 249:
                                            symbol = 62;
                                            break;
                                        case 250:
                                            symbol = 63;
                                            break;
                                        case 251:
                                            symbol = 95;
                                            break;
                                        case 252:
                                            symbol = 32;
                                            break;
                                        default:
                                            throw ja.e_2.a();
                                    }
                                    charPosition += 8;
                                    decoded = new ya.g_2((char) symbol, charPosition);
                                }
                            }
                            int nextPosition = ecis.b = decoded.a;
                            char value = decoded.b;
                            if (value == '$') {
                                blockResult = new d5.f0_2(new ya.h_2(nextPosition, result.toString()), true);
                                break;
                            }
                            result.append(value);
                            continue;
                        }
                    }
                    // three zero bits switch to mode 1; a valid start marker switches to mode 2
                    int latchPosition = ecis.b;
                    int latchEnd = latchPosition + 3;
                    latch: {
                        if (latchEnd <= bits.y) {
                            while (true) {
                                if (latchPosition >= latchEnd) {
                                    ecis.b += 3;
                                    ecis.c = 1;
                                    break latch;
                                }
                                if (bits.e(latchPosition)) {
                                    break;
                                }
                                latchPosition++;
                            }
                        }
                        // Works like the mode 2 latch, except that a start marker here switches
                        // back to mode 2.
                        if (isValidStart(ecis.b)) {
                            int skipped = ecis.b;
                            int bitCount = bits.y;
                            if (skipped + 5 < bitCount) {
                                skipped += 5;
                                ecis.b = skipped;
                            } else {
                                ecis.b = bitCount;
                            }
                            ecis.c = 2;
                        }
                    }
                    blockResult = new d5.f0_2(6);
                    break;
                }
                end = blockResult.x;
            } else {
                // otherwise: pairs of digits, 10 marking a missing digit
                while (true) {
                    // Decides whether a digit pair can start here. With at least 7 bits left, it
                    // can unless the first four bits are all zero (0000 followed by anything goes
                    // to the latch check). With fewer bits left, at least 4 must remain.
                    int position = ecis.b;
                    int bitCount = bits.y;
                    boolean numericAvailable;
                    numericCheck: {
                        if (position + 7 <= bitCount) {
                            int current = position;
                            while (true) {
                                int limit = position + 3;
                                if (current >= limit) {
                                    numericAvailable = bits.e(limit);
                                    break numericCheck;
                                }
                                if (bits.e(current)) {
                                    break;
                                }
                                current++;
                            }
                            numericAvailable = true;
                        } else {
                            position += 4;
                            if (position > bitCount) {
                                numericAvailable = false;
                            } else {
                                numericAvailable = true;
                            }
                        }
                    }
                    if (numericAvailable) {
                        int digitPosition = ecis.b;
                        int digitEnd = digitPosition + 7;
                        ya.i numeric;
                        // Near the end only 4 bits are read. A value of 0 gives the pair 10,10,
                        // and any other value v gives v-1 followed by 10. Either way the position
                        // jumps to the end of the data.
                        if (digitEnd > bits.y) {
                            int value = readBits(digitPosition, 4, bits);
                            if (value == 0) {
                                numeric = new ya.i(bits.y, 10, 10);
                            } else {
                                value--;
                                numeric = new ya.i(bits.y, value, 10);
                            }
                        } else {
                            // A full pair is the 7-bit value minus 8, split in base 11. For
                            // example, 1010111 is 87, and 79 gives digits 7 and 2; 121 gives 113,
                            // which is 10 and 3.
                            int value = readBits(digitPosition, 7, bits) - 8;
                            int firstValue = value / 11;
                            int secondValue = value % 11;
                            numeric = new ya.i(digitEnd, firstValue, secondValue);
                        }
                        int nextPosition = numeric.a;
                        ecis.b = nextPosition;
                        int firstDigit = numeric.b;
                        int secondDigit = numeric.c;
                        // A first value of 10 ends the segment. A second value other than 10 is
                        // then kept as the pending value that decodeAll carries forward.
                        if (firstDigit == 10) {
                            ya.h_2 information;
                            if (secondDigit == 10) {
                                information = new ya.h_2(nextPosition, result.toString());
                            } else {
                                information = new ya.h_2(nextPosition, secondDigit, result.toString());
                            }
                            blockResult = new d5.f0_2(information, true);
                        } else {
                            // When the second value is a real digit, both digits are appended and
                            // decoding continues. A second value of 10 appends only the first
                            // digit and ends the segment.
                            result.append(firstDigit);
                            if (secondDigit != 10) {
                                result.append(secondDigit);
                                continue;
                            }
                            blockResult = new d5.f0_2(new ya.h_2(ecis.b, result.toString()), true);
                        }
                    } else {
                        // up to four zero bits switch to mode 2
                        int latchPosition = ecis.b;
                        boolean alphaLatch;
                        latchCheck: {
                            // Needs at least one bit left. It scans up to four bits, stopping at
                            // the end of the data, and latches only if every scanned bit is zero,
                            // so a trailing run of fewer than four zeros still latches.
                            if (latchPosition + 1 <= bits.y) {
                                int offset = 0;
                                while (true) {
                                    if (offset < 4) {
                                        int current = offset + latchPosition;
                                        if (current < bits.y) {
                                            if (bits.e(current)) {
                                                break;
                                            }
                                            offset++;
                                            continue;
                                        }
                                    }
                                    alphaLatch = true;
                                    break latchCheck;
                                }
                            }
                            alphaLatch = false;
                        }
                        if (alphaLatch) {
                            ecis.c = 2;
                            ecis.b += 4;
                        }
                        blockResult = new d5.f0_2(6);
                    }
                    end = blockResult.x;
                    break;
                }
            }
            newPosition = ecis.b;
        } while (lastPosition != newPosition && !end);

        // When blockResult holds segment information with its d flag set (a pending value from a
        // digit pair), the result includes that value. Otherwise the result holds only the
        // position and text.
        ya.h_2 information = (ya.h_2) blockResult.y;
        if (information != null && information.d) {
            return new ya.h_2(newPosition, information.c, result.toString());
        }
        return new ya.h_2(newPosition, result.toString());
    }

    public boolean isValidStart(int initialPosition) {
        na.a_2 bits =
                (na.a_2) this.factory;

        // Only one bit is required. The loop below stops at the end of the data, so a short tail
        // such as 001 can still pass.
        if (initialPosition + 1 > bits.y) { // not enough bits
            return false;
        }

        boolean isValid = true;

        // Check that first 5 bits are 0 except 3rd bit:
        for (int i = 0; i < 5; i++) {
            int currentPosition = i + initialPosition;

            if (currentPosition >= bits.y) {
                break;
            }

            // Bits 0, 1, 3 and 4 must be clear and bit 2 set. For example, 00100 is valid, while
            // 00110 and 10100 are not.
            if (i == 2) {
                isValid &= bits.e(initialPosition + 2);
            } else {
                isValid &= !bits.e(currentPosition);
            }
        }

        return isValid;
    }

    /**
     * Builds a PipelineFactory from a new resolver, a new parser and a new k0_2, the camera info's
     * x field wrapped in ca.b_2, and the source held in pool. It creates stage 0 for service with
     * vb.t_2.x as both trailing arguments, then runs an r0_2 task over that stage through
     * uc.b0_2.B.
     */
    @Override
    public boolean m(b2_2 service) {

        EventListenerResolver eventListenerResolver = new EventListenerResolver();
        DateParser dateParser = new DateParser();
        a0.t_2 cameraInfo = (a0.t_2) this.factory;
        ca.b_2 appSettingsWrapper =
                new ca.b_2(((b0.p0_2) cameraInfo).x, 4);
        u.a_2 cameraSource = (u.a_2) this.pool;
        s.k0_2 animationHandler = new s.k0_2();
        PipelineFactory pipelineFactory =
                new PipelineFactory(eventListenerResolver, dateParser, appSettingsWrapper, cameraSource, animationHandler, new v.m_2(cameraSource.a()), cameraInfo, null, null);
        vb.t_2 empty = vb.t_2.x;
        PipelineStage composedStage = pipelineFactory.create(0, service, true, null, null, empty, empty);

        androidx.lifecycle.r0_2 blockingTask = new androidx.lifecycle.r0_2(this, composedStage, null, 20);
        // The result is unboxed, so a null from B would throw NullPointerException.
        return (Boolean) uc.b0_2.B(yb.i.x, blockingTask);
    }
}
