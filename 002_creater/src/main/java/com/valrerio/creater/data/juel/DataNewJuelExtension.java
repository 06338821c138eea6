/*
 * Makes the JUEL tree builder parse additive expressions with the project's own plus and minus
 * operators. createParser supplies the nested parser, whose add rule replaces the base one while
 * the other grammar rules stay inherited.
 */
package com.valrerio.creater.data.juel;

import de.odysseus.el.tree.impl.Builder;
import de.odysseus.el.tree.impl.Parser;
import de.odysseus.el.tree.impl.Scanner;
import de.odysseus.el.tree.impl.ast.AstNode;

public class DataNewJuelExtension extends Builder {
	 
    private static final long serialVersionUID = -2230798352409809173L;

    public DataNewJuelExtension() {
    }

    public DataNewJuelExtension(Feature ... features) {
        super(features);
    }

    /**
     * Returning ExtendedParser here is what routes every parse through the overridden add rule.
     */
    protected Parser createParser(String expression) {
        return new ExtendedParser(this, expression);
    }

    
    static class ExtendedParser extends Parser {

        public ExtendedParser(Builder context, String input) {
            super(context, input);
        }

        /**
         * Builds a left-associative chain, so a + b - c becomes SUB(ADD(a, b), c). Each operand
         * after an operator is required.
         */
        protected AstNode add(boolean required) throws Scanner.ScanException, ParseException {
            AstNode o = mul(required);
            if (o == null) {
                return null;
            }
            while (true) {
                switch (getToken().getSymbol()) {
                    case PLUS: {
                        consumeToken();
                        o = createAstBinary(o, mul(true), DataNewPlusOperators.ADD);
                        break;
                    }
                    case MINUS: {
                        consumeToken();
                        o = createAstBinary(o, mul(true), DataNewPlusOperators.SUB);
                        break;
                    }
                    // Extension tokens not bound to the ADD point fall through to default and end
                    // the chain.
                    case EXTENSION: {
                        if (getExtensionHandler(getToken()).getExtensionPoint() == ExtensionPoint.ADD) {
                            o = getExtensionHandler(consumeToken()).createAstNode(new AstNode[]{o, mul(true)});
                            break;
                        }
                    }
                    default: {
                        return o;
                    }
                }
            }
        }
    }

}
