/*
 * Validates small integer rotation codes and converts them. degreesFor turns codes 4 to 7 into
 * quarter-turn angles. matchesRotation tests whether a source code admits a target code, and
 * checkRotation accepts only 0 or 1. Each method loops over an integer phase that is XORed with a
 * fixed constant on every pass and compared against a few values; an argument test picks which
 * value is assigned next, and only a return or a throw leaves the loop. matchesRotation calls
 * degreesFor on the target, and in its fallback case on the source, so an invalid code there ends
 * in degreesFor's IllegalArgumentException. Both error messages are decoded from slices of one
 * static short array when the exception is built.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.internal.system.StringDecoderAlt;


/**
 * Holds only static helpers; the private constructor stops instances being made, and the static
 * encodedMessage array is filled during class initialization, before any of these methods can run.
 */
public final class RotationUtils {
    private RotationUtils() {
    }

    // Maps rotation index 4, 5, 6 and 7 to 0, 180, 90 and 270 degrees; any other index is rejected.
    public static int degreesFor(int rotationIndex) {
        // The first pass gives 1616 ^ 1633 = 49, so the test for index 4 runs first. Index 4 then
        // takes the assignment of 1678, which XORs to 239 and returns 0; any other index gets
        // 1709, which XORs to 204 and enters the checks for 5, 6 and 7.
        int phase = 1616;
        while (true) {
            phase ^= 1633;
            if (phase != 14) {
                if (phase != 49) {
                    if (phase != 204) {
                        if (phase != 239) {
                            // A phase outside the tested set would only be XORed again; each value
                            // this loop assigns lands on a tested value after a single XOR, so it
                            // never spins more than a few passes.
                            continue;
                        }
                        return 0;
                    }
                    // Reached for any index other than 4. 1740 ^ 1757 = 17 selects the test for
                    // index 5; index 5 gets 1802, which XORs to 471 and returns 180, while any
                    // other index gets 1833, which XORs to 500 and moves on to the checks for 6
                    // and 7.
                    int innerPhase = 1740;
                    while (true) {
                        innerPhase ^= 1757;
                        if (innerPhase != 17) {
                            if (innerPhase != 54) {
                                if (innerPhase != 471) {
                                    if (innerPhase != 500) {
                                        continue;
                                    }
                                    // Reached for indexes other than 4 and 5. 1864 ^ 1881 = 17
                                    // selects the test for index 6; 48705 XORs to 47384 and
                                    // returns 90, and 48736 XORs to 47417 and enters the last
                                    // check.
                                    int angledPhase = 1864;
                                    while (true) {
                                        angledPhase ^= 1881;
                                        if (angledPhase != 17) {
                                            if (angledPhase == 47384) {
                                                return 90;
                                            }
                                            if (angledPhase == 47417) {
                                                // Only index 7 or an invalid index gets here. 48767
                                                // ^ 48784 = 239 tests for 7; 48860 then XORs to 76
                                                // and returns 270, and 48829 XORs to 45 and throws.
                                                int invalidPhase = 48767;
                                                while (true) {
                                                    invalidPhase ^= 48784;
                                                    if (invalidPhase != 14) {
                                                        if (invalidPhase == 45) {
                                                            // Negative values, 0 to 3, and 8 and above all end
                                                            // here. The message is the first 33 elements of
                                                            // encodedMessage run through
                                                            // StringDecoderAlt.decodeShorts, with the rejected
                                                            // index appended, so index 9 yields that text
                                                            // followed by "9".
                                                            throw new IllegalArgumentException(new StringBuilder(StringDecoderAlt.decodeShorts(encodedMessage, 0, 33, 1591)).append(rotationIndex).toString());
                                                        }
                                                        if (invalidPhase == 76) {
                                                            return 270;
                                                        }
                                                        if (invalidPhase != 239) {
                                                            continue;
                                                        }
                                                        // Index 7 is the only value that avoids the
                                                        // exception, by switching to the phase that returns
                                                        // 270.
                                                        if (rotationIndex == 7) {
                                                            invalidPhase = 48860;
                                                            continue;
                                                        }
                                                    }
                                                    // Reached when invalidPhase is 239 and the index is
                                                    // not 7; the next XOR, 48829 ^ 48784, gives 45, the
                                                    // throwing branch.
                                                    invalidPhase = 48829;
                                                }
                                            }
                                            if (angledPhase != 47483) {
                                                continue;
                                            }
                                        } else if (rotationIndex != 6) {
                                            angledPhase = 48736;
                                            continue;
                                        }
                                        angledPhase = 48705;
                                    }
                                }
                                // innerPhase 471 comes only from index 5, through the 1802
                                // assignment below.
                                return 180;
                            }
                        } else if (rotationIndex != 5) {
                            innerPhase = 1833;
                            continue;
                        }
                        innerPhase = 1802;
                    }
                }
                // Index 4 falls through to the 1678 assignment; any other index jumps to 1709 to
                // try the remaining codes.
                if (rotationIndex != 4) {
                    phase = 1709;
                    continue;
                }
            }
            phase = 1678;
        }
    }

    // Validates targetRotation first. Source 0 accepts any target, 1 accepts 4, 2 accepts 4 or 5,
    // 3 accepts 6 or 7; any other source must itself be valid and equal to the target.
    public static boolean matchesRotation(int sourceRotation, int targetRotation) {
        // Called only for its check, and its angle is thrown away. It throws
        // IllegalArgumentException for a target outside 4 to 7 before the source is looked at, so
        // matchesRotation(0, 9) throws even though source 0 would otherwise accept any target.
        degreesFor(targetRotation);
        // Same opening as degreesFor: phase 49 tests for source 0, 1678 XORs to 239 and returns
        // true, and 1709 XORs to 204 and continues with the checks for sources 1 and up.
        int phase = 1616;
        while (true) {
            phase ^= 1633;
            if (phase != 14) {
                if (phase != 49) {
                    // result is never reassigned, so each "return result" below returns true, and
                    // each rejection is an explicit "return false".
                    boolean result = true;
                    if (phase == 204) {
                        // 1740 ^ 1757 = 17 tests for source 1. 1802 XORs to 471, which skips the
                        // next block and reaches the source-1 rule at sourceOnePhase; 1833 XORs to
                        // 500 and goes on to the checks for source 2 and above.
                        int innerPhase = 1740;
                        while (true) {
                            innerPhase ^= 1757;
                            if (innerPhase != 17) {
                                if (innerPhase != 54) {
                                    if (innerPhase != 471) {
                                        if (innerPhase != 500) {
                                            continue;
                                        }
                                        // Sources other than 0 and 1. 1864 ^ 1881 = 17 tests for
                                        // source 2; 48705 XORs to 47384 and runs the source-2
                                        // rule, and 48736 XORs to 47417 and moves on to the checks
                                        // for source 3 and above.
                                        int wideIndexPhase = 1864;
                                        while (true) {
                                            wideIndexPhase ^= 1881;
                                            if (wideIndexPhase != 17) {
                                                if (wideIndexPhase == 47384) {
                                                    // Source 2: 50813 ^ 50830 = 243 tests for target 4.
                                                    // 50875 XORs to 53 and returns true; 51557 XORs to
                                                    // 4075 and goes on to test target 5.
                                                    int sourceTwoPhase = 50813;
                                                    while (true) {
                                                        sourceTwoPhase ^= 50830;
                                                        if (sourceTwoPhase != 18) {
                                                            if (sourceTwoPhase == 53) {
                                                                return result;
                                                            }
                                                            if (sourceTwoPhase != 243) {
                                                                if (sourceTwoPhase != 4075) {
                                                                    continue;
                                                                }
                                                                // Source 2 with a target other than 4. 51588 ^ 51605
                                                                // = 17 tests for target 5; 51681 XORs to 116 and
                                                                // accepts, and 51650 XORs to 87 and returns false,
                                                                // so matchesRotation(2, 6) and matchesRotation(2, 7)
                                                                // are false.
                                                                int targetFivePhase = 51588;
                                                                while (true) {
                                                                    targetFivePhase ^= 51605;
                                                                    if (targetFivePhase != 17) {
                                                                        if (targetFivePhase != 54) {
                                                                            if (targetFivePhase != 87) {
                                                                                if (targetFivePhase != 116) {
                                                                                    continue;
                                                                                }
                                                                                // Target 5 takes two more passes, 51712 to 17 and
                                                                                // then 51743 to 14, before returning true.
                                                                                int acceptPhase = 51712;
                                                                                while (true) {
                                                                                    acceptPhase ^= 51729;
                                                                                    if (acceptPhase == 14) {
                                                                                        return result;
                                                                                    }
                                                                                    if (acceptPhase != 17) {
                                                                                        continue;
                                                                                    }
                                                                                    acceptPhase = 51743;
                                                                                }
                                                                            }
                                                                            return false;
                                                                        }
                                                                    } else if (targetRotation == 5) {
                                                                        targetFivePhase = 51681;
                                                                        continue;
                                                                    }
                                                                    targetFivePhase = 51650;
                                                                }
                                                            }
                                                            if (targetRotation != 4) {
                                                                sourceTwoPhase = 51557;
                                                                continue;
                                                            }
                                                        }
                                                        sourceTwoPhase = 50875;
                                                    }
                                                }
                                                if (wideIndexPhase == 47417) {
                                                    // Sources other than 0, 1 and 2. 48767 ^ 48784 = 239
                                                    // tests for source 3; 48829 XORs to 45 and runs the
                                                    // source-3 rule, and 48860 XORs to 76 and applies
                                                    // the equality rule to every other source.
                                                    int highIndexPhase = 48767;
                                                    while (true) {
                                                        highIndexPhase ^= 48784;
                                                        if (highIndexPhase != 14) {
                                                            if (highIndexPhase == 45) {
                                                                // Source 3: 49790 ^ 49807 = 241 tests for target 6.
                                                                // 49852 XORs to 51 and returns true; 49883 XORs to
                                                                // 84 and goes on to test target 7.
                                                                int sourceThreePhase = 49790;
                                                                while (true) {
                                                                    sourceThreePhase ^= 49807;
                                                                    if (sourceThreePhase != 18) {
                                                                        if (sourceThreePhase == 51) {
                                                                            return result;
                                                                        }
                                                                        if (sourceThreePhase == 84) {
                                                                            // Source 3 with target 4, 5 or 7. 49914 ^ 49931 =
                                                                            // 497 tests for target 7; 50658 XORs to 1769 and
                                                                            // accepts after two more passes, and 50627 XORs to
                                                                            // 1736 and returns false, so matchesRotation(3, 4)
                                                                            // is false.
                                                                            int targetSevenPhase = 49914;
                                                                            while (true) {
                                                                                targetSevenPhase ^= 49931;
                                                                                if (targetSevenPhase != 497) {
                                                                                    if (targetSevenPhase != 1711) {
                                                                                        if (targetSevenPhase != 1736) {
                                                                                            if (targetSevenPhase != 1769) {
                                                                                                continue;
                                                                                            }
                                                                                            int acceptPhase = 50689;
                                                                                            while (true) {
                                                                                                acceptPhase ^= 50706;
                                                                                                if (acceptPhase != 19) {
                                                                                                    if (acceptPhase != 50) {
                                                                                                        continue;
                                                                                                    }
                                                                                                    return result;
                                                                                                }
                                                                                                acceptPhase = 50720;
                                                                                            }
                                                                                        }
                                                                                        return false;
                                                                                    }
                                                                                } else if (targetRotation == 7) {
                                                                                    targetSevenPhase = 50658;
                                                                                    continue;
                                                                                }
                                                                                targetSevenPhase = 50627;
                                                                            }
                                                                        }
                                                                        if (sourceThreePhase != 241) {
                                                                            continue;
                                                                        }
                                                                        if (targetRotation != 6) {
                                                                            sourceThreePhase = 49883;
                                                                            continue;
                                                                        }
                                                                    }
                                                                    sourceThreePhase = 49852;
                                                                }
                                                            }
                                                            if (highIndexPhase == 76) {
                                                                // A source that is negative or 4 and above must
                                                                // itself be a valid index, so matchesRotation(8, 4)
                                                                // throws here instead of returning false; the
                                                                // returned angle is not used.
                                                                degreesFor(sourceRotation);
                                                                // 48891 ^ 48908 = 503 compares the two indexes.
                                                                // 49635 XORs to 32495 and accepts, and 48953 XORs to
                                                                // 53 and returns false, so (5, 5) gives true and (5,
                                                                // 6) gives false.
                                                                int equalityPhase = 48891;
                                                                while (true) {
                                                                    equalityPhase ^= 48908;
                                                                    if (equalityPhase != 22) {
                                                                        if (equalityPhase == 53) {
                                                                            return false;
                                                                        }
                                                                        if (equalityPhase != 503) {
                                                                            if (equalityPhase != 32495) {
                                                                                continue;
                                                                            }
                                                                            int acceptPhase = 49666;
                                                                            while (true) {
                                                                                acceptPhase ^= 49683;
                                                                                if (acceptPhase != 17) {
                                                                                    if (acceptPhase != 50) {
                                                                                        continue;
                                                                                    }
                                                                                    return result;
                                                                                }
                                                                                acceptPhase = 49697;
                                                                            }
                                                                        }
                                                                        if (sourceRotation == targetRotation) {
                                                                            equalityPhase = 49635;
                                                                            continue;
                                                                        }
                                                                    }
                                                                    equalityPhase = 48953;
                                                                }
                                                            }
                                                            if (highIndexPhase != 239) {
                                                                continue;
                                                            }
                                                            if (sourceRotation != 3) {
                                                                highIndexPhase = 48860;
                                                                continue;
                                                            }
                                                        }
                                                        highIndexPhase = 48829;
                                                    }
                                                }
                                                if (wideIndexPhase != 47483) {
                                                    continue;
                                                }
                                            } else if (sourceRotation != 2) {
                                                wideIndexPhase = 48736;
                                                continue;
                                            }
                                            wideIndexPhase = 48705;
                                        }
                                    }
                                    // Source 1: 51836 ^ 51853 = 241 tests for target 4. 52580 XORs
                                    // to 2025 and accepts after two more passes, and 52549 XORs to
                                    // 1992 and returns false, so matchesRotation(1, 5) is false.
                                    int sourceOnePhase = 51836;
                                    while (true) {
                                        sourceOnePhase ^= 51853;
                                        if (sourceOnePhase != 241) {
                                            if (sourceOnePhase != 1963) {
                                                if (sourceOnePhase != 1992) {
                                                    if (sourceOnePhase != 2025) {
                                                        continue;
                                                    }
                                                    int acceptPhase = 52611;
                                                    while (true) {
                                                        acceptPhase ^= 52628;
                                                        if (acceptPhase != 23) {
                                                            if (acceptPhase != 54) {
                                                                continue;
                                                            }
                                                            return result;
                                                        }
                                                        acceptPhase = 52642;
                                                    }
                                                }
                                                return false;
                                            }
                                        } else if (targetRotation == 4) {
                                            sourceOnePhase = 52580;
                                            continue;
                                        }
                                        sourceOnePhase = 52549;
                                    }
                                }
                            } else if (sourceRotation != 1) {
                                innerPhase = 1833;
                                continue;
                            }
                            innerPhase = 1802;
                        }
                    }
                    if (phase != 239) {
                        continue;
                    }
                    // Phase 239 comes only from source 0, so that source accepts every target that
                    // passed the degreesFor check above.
                    return result;
                }
                if (sourceRotation != 0) {
                    phase = 1709;
                    continue;
                }
            }
            phase = 1678;
        }
    }

    // Accepts only 0 and 1; any other value is rejected.
    public static void checkRotation(int rotationIndex) {
        // Same opening as degreesFor: 49 tests for 0, 1678 XORs to 239 and returns at once, and
        // 1709 XORs to 204 and then tests for 1.
        int phase = 1616;
        while (true) {
            phase ^= 1633;
            if (phase != 14) {
                if (phase != 49) {
                    if (phase == 204) {
                        int innerPhase = 1740;
                        while (true) {
                            innerPhase ^= 1757;
                            if (innerPhase != 17) {
                                if (innerPhase != 54) {
                                    if (innerPhase == 471) {
                                        // Reached for any value other than 0 and 1, such as -1 or
                                        // 4. The message is decoded from the same encodedMessage
                                        // array as degreesFor's, with a different decoder and
                                        // different arguments, and the rejected value is appended.
                                        throw new IllegalArgumentException(new StringBuilder(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedMessage, 33, 33, 1604)).append(rotationIndex).toString());
                                    }
                                    if (innerPhase != 500) {
                                        continue;
                                    }
                                    // Value 1 ends here: 1864 ^ 1881 = 17, then 48674 XORs to
                                    // 47483 and the method returns without throwing.
                                    int acceptPhase = 1864;
                                    while (true) {
                                        acceptPhase ^= 1881;
                                        if (acceptPhase != 17) {
                                            if (acceptPhase != 47483) {
                                                continue;
                                            }
                                            return;
                                        }
                                        acceptPhase = 48674;
                                    }
                                }
                            } else if (rotationIndex == 1) {
                                innerPhase = 1833;
                                continue;
                            }
                            innerPhase = 1802;
                        }
                    }
                    if (phase != 239) {
                        continue;
                    }
                    // Phase 239 comes only from value 0.
                    return;
                }
                if (rotationIndex != 0) {
                    phase = 1709;
                    continue;
                }
            }
            phase = 1678;
        }
    }

    // Encoded exception message texts.
    private static final short[] encodedMessage = new short[]{(short) 1650, (short) 1615, (short) 1607, (short) 1618, (short) 1620, (short) 1603, (short) 1618, (short) 1619, (short) 1559, (short) 1622, (short) 1559, (short) 1620, (short) 1624, (short) 1625, (short) 1620, (short) 1605, (short) 1618, (short) 1603, (short) 1618, (short) 1559, (short) 1624, (short) 1605, (short) 1630, (short) 1618, (short) 1625, (short) 1603, (short) 1622, (short) 1603, (short) 1630, (short) 1624, (short) 1625, (short) 1549, (short) 1559, (short) 1553, (short) 1578, (short) 1583, (short) 1578, (short) 1579, (short) 1587, (short) 1578, (short) 1636, (short) 1591, (short) 1575, (short) 1590, (short) 1569, (short) 1569, (short) 1578, (short) 1636, (short) 1579, (short) 1590, (short) 1581, (short) 1569, (short) 1578, (short) 1584, (short) 1573, (short) 1584, (short) 1581, (short) 1579, (short) 1578, (short) 1636, (short) 1577, (short) 1579, (short) 1568, (short) 1569, (short) 1662, (short) 1636};
}
