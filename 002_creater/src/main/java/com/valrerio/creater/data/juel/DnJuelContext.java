/*
 * Provides an EL context that resolves functions and variables across three layers: the
 * process-wide GlobalContext, the ThreadLocalContext of the constructing thread, and the inherited
 * SimpleContext maps. Registrations made through setVariable and setFunction go to the
 * thread-local layer. The getters lazily build composite mappers that query each layer in turn and
 * return the first non-null hit. Functions check the global layer first, while variables check the
 * thread-local layer first.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.core.sys.DataNewException;
import de.odysseus.el.util.SimpleContext;
import javax.el.FunctionMapper;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @description：el全上下文使用
 */
public class DnJuelContext extends SimpleContext {


    private final static GlobalContext GLOBAL_CONTEXT = GlobalContext.getInstance();
    /**
     * Captured once, in the constructor's thread. Later use from another thread, or after
     * ThreadLocalContext.remove, still reads and writes this same instance.
     */
    private final ThreadLocalContext threadLocalContext = ThreadLocalContext.getCurrent();
    private DnFunctions function;
    private DnVariables variable;

    public DnJuelContext() {
        super(new DnResolver());
    }

    @Override
    public ValueExpression setVariable(String name, ValueExpression expression) {
          return threadLocalContext.setVariable(name, expression);
    }

    @Override
    public void setFunction(String prefix, String localName, Method method) {
        threadLocalContext.setFunction(prefix, localName, method);
    }

    /**
     * Builds the function chain once. The global and thread-local mappers are the objects
     * themselves, so functions registered there later are still found.
     */
    private void createFunction(){
        List<FunctionMapper> cMappers = new ArrayList<>(256);
        cMappers.add(GLOBAL_CONTEXT.getFunctionMapper());
        cMappers.add(threadLocalContext.getFunctionMapper());
        cMappers.add(super.getFunctionMapper());
        function = new DnFunctions(cMappers.toArray(new FunctionMapper[0]));
    }

    /**
     * Lookup order here is thread-local, then the inherited SimpleContext mapper, then global, so
     * a thread variable hides a global one of the same name.
     */
    private void createVariable(){
        List<VariableMapper> cMappers = new ArrayList<>(48);
        cMappers.add(threadLocalContext.getVariableMapper());
        cMappers.add(super.getVariableMapper());
        cMappers.add(GLOBAL_CONTEXT.getVariableMapper());
        variable = new DnVariables(cMappers.toArray(new VariableMapper[0]));
    }

    @Override
    public FunctionMapper getFunctionMapper() {
        if (function == null){
            createFunction();
        }
        return function;
    }

    @Override
    public VariableMapper getVariableMapper() {
        if (variable == null){
            createVariable();
        }
        return variable;
    }

    static class DnFunctions extends FunctionMapper {
        private FunctionMapper [] mappers;

        DnFunctions(FunctionMapper ... mappers) {
            this.mappers = mappers;
        }

        @Override
        public Method resolveFunction(String prefix, String localName) {
            for (FunctionMapper mapper : mappers) {
                Method method = mapper.resolveFunction(prefix, localName);
                if (method != null) {
                    return method;
                }
            }
            return null;
        }

        /**
         * Always throws; register functions through DnJuelContext.setFunction instead.
         */
        public void setFunction(String prefix, String localName, Method method) {
            throw new DataNewException("setFunction方法未实现,请勿调用", this);
        }
    }

    static class DnVariables extends VariableMapper {

        private VariableMapper[] mappers;

        DnVariables(VariableMapper ... mappers) {
            this.mappers = mappers;
        }

        @Override
        public ValueExpression resolveVariable(String variable) {
            for (VariableMapper mapper : mappers) {
                ValueExpression expression = mapper.resolveVariable(variable);
                if (expression != null) {
                    return expression;
                }
            }
            return null;
        }

        /**
         * Always throws, so code holding getVariableMapper() must call the context's setVariable,
         * not the mapper's.
         */
        @Override
        public ValueExpression setVariable(String variable, ValueExpression expression) {
            throw new DataNewException("setVariable方法未实现,请勿调用", this);
        }
    }

}
