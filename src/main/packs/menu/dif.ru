easy:Легко
hard:Сложно
